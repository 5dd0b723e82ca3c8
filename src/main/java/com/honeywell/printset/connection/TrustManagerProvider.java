package com.honeywell.printset.connection;

import com.honeywell.mobile.platform.base.SSLSocket.TrustManagerLoader;

import java.io.IOException;
import java.security.GeneralSecurityException;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.TrustManager;
import javax.net.ssl.X509TrustManager;

/**
 * Trust managers for the TLS link to a printer.
 *
 * <p>A printer presents either a certificate that the platform trusts or its own self-signed
 * certificate. The platform's default trust manager is asked first; if it rejects the chain, the
 * chain is accepted only when it is a single self-signed certificate whose signature checks out
 * with its own key and whose validity period covers the current time. Any other chain (expired,
 * issued by an unknown CA, longer than one certificate) is rejected, so the handshake fails with
 * an SSLHandshakeException. Client certificates are left to the platform's default.
 */
public final class TrustManagerProvider {

    private TrustManagerProvider() {
    }

    /**
     * Returns the trust managers to pass to {@code SSLContext.init}.
     *
     * @return A one-element array holding the printer trust manager.
     * @throws GeneralSecurityException if the platform's default trust manager cannot be made.
     * @throws IOException never here: no certificate assets are read.
     */
    public static TrustManager[] getTrustManagers() throws GeneralSecurityException, IOException {
        return new TrustManager[]{new PrinterTrustManager(TrustManagerLoader.create(null, null).createTrustManager())};
    }

    /**
     * Default trust first, then the printer's own self-signed certificate.
     */
    private static final class PrinterTrustManager implements X509TrustManager {
        private final X509TrustManager platform;

        PrinterTrustManager(X509TrustManager platform) {
            this.platform = platform;
        }

        @Override
        public void checkClientTrusted(X509Certificate[] chain, String authType) throws CertificateException {
            platform.checkClientTrusted(chain, authType);
        }

        @Override
        public void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException {
            try {
                platform.checkServerTrusted(chain, authType);
            } catch (CertificateException e) {
                if (!isValidSelfSigned(chain)) {
                    throw e;
                }
            }
        }

        @Override
        public X509Certificate[] getAcceptedIssuers() {
            return platform.getAcceptedIssuers();
        }

        private static boolean isValidSelfSigned(X509Certificate[] chain) {
            if (chain == null || chain.length != 1) {
                return false;
            }
            X509Certificate cert = chain[0];
            try {
                if (!cert.getSubjectX500Principal().equals(cert.getIssuerX500Principal())) {
                    return false;
                }
                cert.checkValidity();
                cert.verify(cert.getPublicKey());
                return true;
            } catch (GeneralSecurityException e) {
                return false;
            }
        }
    }
}
