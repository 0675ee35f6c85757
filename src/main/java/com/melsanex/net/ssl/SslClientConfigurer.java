/*
 * Installs an SSL socket factory and its trust manager on an OkHttpClient.Builder, trying a
 * TLSv1.2 context first and falling back to the generic TLS context.
 */
package com.melsanex.net.ssl;

import okhttp3.OkHttpClient;

public class SslClientConfigurer {

    private static OkHttpClient.Builder applyDefaultSsl(OkHttpClient.Builder builder){
        SslContextFactory factory = new SslContextFactory(false);

        return builder.sslSocketFactory(factory.getSocketFactory(), factory.getTrustManager());
    }

    private static OkHttpClient.Builder applyTls12Ssl(OkHttpClient.Builder builder){
        try {
            SslContextFactory factory = new SslContextFactory(true);

            return builder.sslSocketFactory(factory.getSocketFactory(), factory.getTrustManager());
        } catch (Exception e){
            // Null tells applySsl to fall back; the exception itself is dropped.
            return null;
        }
    }

    public static OkHttpClient.Builder applySsl(OkHttpClient.Builder builder){
        OkHttpClient.Builder tls12SslBuilder = applyTls12Ssl(builder);

        // Both paths configure and return the same builder; if the fallback also fails,
        // SslContextFactory's IllegalStateException reaches the caller.
        return tls12SslBuilder == null ? applyDefaultSsl(builder) : tls12SslBuilder;
    }
}
