package com.honeywell.printset.connection;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import com.honeywell.mobile.platform.base.SSLSocket.TrustManagerLoader;

import java.io.IOException;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.TrustManager;
import javax.net.ssl.X509TrustManager;

import common.AppContextHolder;

/**
 * Trust managers for the TLS link to a printer.
 *
 * <p>A printer presents either a certificate that the platform trusts or its own self-signed
 * certificate. The platform's default trust manager is asked first; if it rejects the chain, the
 * chain is accepted only when it is a single self-signed certificate whose signature checks out
 * with its own key, whose validity period covers the current time, and which is the one pinned for
 * the printer's address. The first such certificate an address presents is pinned (trust on first
 * use); a different one at that address later is rejected. Any other chain (expired, issued by an
 * unknown CA, longer than one certificate) is rejected too, so the handshake fails with an
 * SSLHandshakeException. Client certificates are left to the platform's default.
 */
public final class TrustManagerProvider {

    /** Preferences file of the pinned certificates: printer address to SHA-256 of the certificate. */
    private static final String PINNED_CERTIFICATES = "printer_certificates";

    private TrustManagerProvider() {
    }

    /**
     * Returns the trust managers to pass to {@code SSLContext.init}.
     *
     * @param address The printer's address, under which its certificate is pinned.
     * @return A one-element array holding the printer trust manager.
     * @throws GeneralSecurityException if the platform's default trust manager cannot be made.
     * @throws IOException never here: no certificate assets are read.
     */
    public static TrustManager[] getTrustManagers(String address) throws GeneralSecurityException, IOException {
        return new TrustManager[]{new PrinterTrustManager(TrustManagerLoader.create(null, null).createTrustManager(), address)};
    }

    /**
     * Default trust first, then the printer's own self-signed certificate.
     */
    private static final class PrinterTrustManager implements X509TrustManager {
        private final X509TrustManager platform;
        private final String address;

        PrinterTrustManager(X509TrustManager platform, String address) {
            this.platform = platform;
            this.address = address;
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
                if (!isValidSelfSigned(chain) || !isPinned(chain[0])) {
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

        /**
         * Pins the certificate when the address has none yet, else compares it with the pinned one.
         */
        private boolean isPinned(X509Certificate cert) throws CertificateException {
            String fingerprint;
            try {
                fingerprint = Base64.encodeToString(MessageDigest.getInstance("SHA-256").digest(cert.getEncoded()), Base64.NO_WRAP);
            } catch (GeneralSecurityException e) {
                throw new CertificateException(e);
            }
            SharedPreferences pinned = AppContextHolder.getContext().getSharedPreferences(PINNED_CERTIFICATES, Context.MODE_PRIVATE);
            String pin = pinned.getString(address, null);
            if (pin == null) {
                pinned.edit().putString(address, fingerprint).apply();
                return true;
            }
            return pin.equals(fingerprint);
        }
    }
}
