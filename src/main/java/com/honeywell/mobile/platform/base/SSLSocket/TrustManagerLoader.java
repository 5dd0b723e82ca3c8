package com.honeywell.mobile.platform.base.SSLSocket;

import android.content.Context;
import android.text.TextUtils;

import java.io.IOException;
import java.io.InputStream;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.cert.Certificate;
import java.security.cert.CertificateFactory;

import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import common.AppContextHolder;

/**
 * Builds an X509TrustManager that trusts the certificates in the app's assets. With no assets
 * named, it is the platform's default trust manager.
 */
public class TrustManagerLoader {

    private final String[] certificateAssets;
    private final String keyStoreType;

    private TrustManagerLoader(String[] certificateAssets, String keyStoreType) {
        this.certificateAssets = certificateAssets;
        this.keyStoreType = keyStoreType;
    }

    /**
     * @param certificateAssets asset paths of X.509 certificates (PEM or DER); may be null
     * @param keyStoreType      type of the in-memory key store; null or empty for the default
     */
    public static TrustManagerLoader create(String[] certificateAssets, String keyStoreType) {
        return new TrustManagerLoader(certificateAssets, keyStoreType);
    }

    /**
     * Reads the certificates and returns the trust manager. A missing or unreadable asset throws,
     * so a broken setup fails instead of trusting too much.
     */
    public X509TrustManager createTrustManager() throws GeneralSecurityException, IOException {
        KeyStore keyStore = null;
        if (certificateAssets != null && certificateAssets.length > 0) {
            keyStore = KeyStore.getInstance(TextUtils.isEmpty(keyStoreType) ? KeyStore.getDefaultType() : keyStoreType);
            keyStore.load(null, null);
            Context context = AppContextHolder.getContext();
            CertificateFactory factory = CertificateFactory.getInstance("X.509");
            for (int i = 0; i < certificateAssets.length; i++) {
                try (InputStream in = context.getAssets().open(certificateAssets[i])) {
                    int index = 0;
                    for (Certificate certificate : factory.generateCertificates(in)) {
                        keyStore.setCertificateEntry("ca" + i + "-" + index++, certificate);
                    }
                }
            }
        }

        TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        factory.init(keyStore);
        for (TrustManager trustManager : factory.getTrustManagers()) {
            if (trustManager instanceof X509TrustManager) {
                return (X509TrustManager) trustManager;
            }
        }
        throw new GeneralSecurityException("no X509TrustManager available");
    }
}
