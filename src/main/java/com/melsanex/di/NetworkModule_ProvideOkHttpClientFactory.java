/*
 * Dagger factory for OkHttpClient with no dependencies. It calls NetworkModule.provideOkHttpClient
 * through a static proxy that rejects null.
 */
package com.melsanex.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import okhttp3.OkHttpClient;

public final class NetworkModule_ProvideOkHttpClientFactory implements Factory<OkHttpClient> {
    private final NetworkModule module;

    public NetworkModule_ProvideOkHttpClientFactory(NetworkModule module) {
        this.module = module;
    }

    @Override
    public OkHttpClient get() {
        // Nothing is cached here, so each call reaches the module again. Any sharing of one client
        // must come from the module or from a wrapper around this factory.
        return proxyProvideOkHttpClient(module);
    }

    public static NetworkModule_ProvideOkHttpClientFactory create(NetworkModule module) {
        return new NetworkModule_ProvideOkHttpClientFactory(module);
    }

    public static OkHttpClient proxyProvideOkHttpClient(NetworkModule instance) {
        return Preconditions.checkNotNull(
                instance.provideOkHttpClient(), "Cannot return null from a non-@Nullable @Provides method");
    }
}
