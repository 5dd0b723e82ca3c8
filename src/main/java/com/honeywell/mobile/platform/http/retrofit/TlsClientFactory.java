/*
 * Builds an OkHttp client whose TLS trust comes from certificates named by the caller and loaded
 * through TrustManagerLoader. The loaded X509TrustManager is wrapped so that server chains are
 * first checked for empty input and then delegated. The resulting SSLContext feeds a
 * TlsSocketFactory. The client then gets RetrofitFactory's static request and response
 * interceptors, or its cookie interceptors when those are unset, followed by the caller's
 * interceptors and the timeouts. Any exception during setup is logged and null is returned, so
 * callers must check the result.
 */
package com.honeywell.mobile.platform.http.retrofit;

import com.honeywell.mobile.platform.websocket.module.TlsSocketFactory;
import com.honeywell.mobile.platform.base.SSLSocket.TrustManagerLoader;
import cytarex.util.Logger;

import java.security.SecureRandom;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;
import javax.net.ssl.X509TrustManager;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;

public class TlsClientFactory {
    private static final String TAG = "TLSOkHttpClient";

    public static OkHttpClient createClient(long readTimeout, long connectTimeout, long writeTimeout,
                                            TimeUnit timeUnit, String[] certificateAssets, String keyStoreType, Interceptor... interceptors) {
        try {
            SSLContext sslContext = SSLContext.getInstance("TLS");
            final X509TrustManager trustManager = TrustManagerLoader.create(certificateAssets, keyStoreType).createTrustManager();

            // The key manager argument is null, so no client certificate is offered; SecureRandom
            // supplies the handshake's randomness.
            sslContext.init(null,
                    new TrustManager[]{new X509TrustManager() {
                        @Override
                        public void checkClientTrusted(X509Certificate[] x509Certificates, String s) throws CertificateException {
                            try {
                                trustManager.checkClientTrusted(x509Certificates,s);
                            } catch (CertificateException e) {
                                Logger.log(Logger.LogLevel.ERROR, TAG, e.toString());
                            }
                        }

                        @Override
                        public void checkServerTrusted(X509Certificate[] x509Certificates, String s) throws CertificateException {

                            // Empty input is rejected with an unchecked IllegalArgumentException
                            // before the loaded trust manager is consulted.
                            if (x509Certificates == null || x509Certificates.length == 0)
                                throw new IllegalArgumentException("certificate is null or empty");

                            if (s == null || s.length() == 0)
                                throw new IllegalArgumentException("authtype is null or empty");

                            // Any rejection by the loaded trust manager is rethrown as a
                            // CertificateException with a fixed message, which fails the
                            // handshake.
                            try {
                                trustManager.checkServerTrusted(x509Certificates, s);
                            } catch (CertificateException e) {
                                throw new CertificateException("certificate is not trust");
                            }
                        }

                        @Override
                        public X509Certificate[] getAcceptedIssuers() {
                            return trustManager.getAcceptedIssuers();
                        }
                    }},
                    new SecureRandom());

           OkHttpClient.Builder builder = new OkHttpClient.Builder()
                    .sslSocketFactory(new TlsSocketFactory(sslContext.getSocketFactory()), trustManager)
                    .addInterceptor(RetrofitFactory.getRequestInterceptor() == null ? new RetrofitFactory.AddCookieInterceptor() : RetrofitFactory.getRequestInterceptor())
                    .addInterceptor(RetrofitFactory.getResponseInterceptor() == null ? new RetrofitFactory.SaveCookieInterceptor() : RetrofitFactory.getResponseInterceptor());

            if (interceptors != null) {
                for (int i=0; i<interceptors.length; i++) {
                    builder.addInterceptor(interceptors[i]);
                }
            }

            OkHttpClient client = builder.readTimeout(readTimeout, timeUnit)
                    .connectTimeout(connectTimeout, timeUnit)
                    .writeTimeout(writeTimeout, timeUnit)
                    .build();

            return client;
        } catch (Exception e) {
            Logger.log(Logger.LogLevel.ERROR, TAG, e.toString());
            return null;
        }
    }

    /**
     * Uses 20-second read, connect and write timeouts.
     */
    public static OkHttpClient createClient(String[] certificateAssets, String keyStoreType, Interceptor... interceptors) {
        return createClient(20, 20, 20, TimeUnit.SECONDS, certificateAssets, keyStoreType, interceptors);
    }
}
