/*
 * Supplies a BffLoginApi on demand: get() pulls a Retrofit from its provider and passes it, with
 * the held module, to the static provideAuthService, which returns the module's createLoginService
 * result.
 */
package com.melsanex.api.di;

import com.melsanex.bff.api.BffLoginApi;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class ContentServiceFactory implements Factory<BffLoginApi> {
    private final ServiceFactory2 module;
    private final Provider<Retrofit> retrofit;

    public ContentServiceFactory(ServiceFactory2 module, Provider<Retrofit> retrofit) {
        this.module = module;
        this.retrofit = retrofit;
    }

    @Override
    public BffLoginApi get() {
        // The Retrofit is resolved here on each call, not in the constructor, so the provider is
        // untouched until a BffLoginApi is requested.
        return provideAuthService(module, retrofit.get());
    }

    public static ContentServiceFactory create(ServiceFactory2 module, Provider<Retrofit> retrofit) {
        return new ContentServiceFactory(module, retrofit);
    }

    public static BffLoginApi provideAuthService(ServiceFactory2 module, Retrofit retrofit) {
        // A null from the module throws a NullPointerException with this message.
        return Preconditions.checkNotNull(module.createLoginService(retrofit), "Cannot return null from a non-@Nullable @Provides method");
    }
}
