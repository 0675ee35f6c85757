/*
 * Builds, once per instance, an SSLSocketFactory together with the X509TrustManager it was
 * initialised with, the pair OkHttp's sslSocketFactory call expects. The constructor does all the
 * work in order: an empty key store, the platform's default trust managers, a key manager over
 * that empty store, then an SSLContext for either TLSv1.2 or generic TLS. The getters only return
 * those results and do no further work.
 */
package com.melsanex.net.ssl;

import java.security.KeyStore;
import java.security.SecureRandom;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

public class SslContextFactory {
    private SSLSocketFactory socketFactory;
    private X509TrustManager trustManager;

    SslContextFactory(boolean TLSv_1_2) {
        // Any exception in these steps is rethrown as an IllegalStateException that carries the
        // original cause.
        try {
            KeyStore keyStore = KeyStore.getInstance(KeyStore.getDefaultType());
            // Loading with a null stream and password yields an empty store, so the key managers
            // built from it offer no client certificate.
            keyStore.load(null, null);

            // Validate certificate chains against the platform's trusted CAs
            TrustManagerFactory trustManagerFactory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            trustManagerFactory.init((KeyStore) null);
            for (TrustManager candidate : trustManagerFactory.getTrustManagers()) {
                if (candidate instanceof X509TrustManager) {
                    trustManager = (X509TrustManager) candidate;
                    break;
                }
            }

            // The key manager algorithm is requested by the fixed name X509, so a platform without
            // it makes the constructor throw.
            KeyManagerFactory keyManagerFactory = KeyManagerFactory.getInstance("X509");
            keyManagerFactory.init(keyStore, null);

            // True pins the context to TLSv1.2; false requests the generic TLS protocol and leaves
            // version choice to the platform.
            SSLContext sslContext = SSLContext.getInstance(TLSv_1_2 ? "TLSv1.2" : "TLS");
            sslContext.init(keyManagerFactory.getKeyManagers(), new TrustManager[]{trustManager}, new SecureRandom());

            socketFactory = sslContext.getSocketFactory();
        } catch (Exception e) {
            throw new IllegalStateException("Unable to initialise the SSL context", e);
        }
    }

    SSLSocketFactory getSocketFactory() {
        return socketFactory;
    }

    X509TrustManager getTrustManager() {
        return trustManager;
    }
}
