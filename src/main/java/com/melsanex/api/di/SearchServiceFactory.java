/*
 * Supplies a CmeApi on demand: get() pulls a Retrofit from its provider and passes it, with the
 * held module, to the static provideAuthService, which returns the module's createCmeService
 * result.
 */
package com.melsanex.api.di;

import com.melsanex.bff.api.CmeApi;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class SearchServiceFactory implements Factory<CmeApi> {
    private final ServiceFactory2 module;
    private final Provider<Retrofit> retrofit;

    public SearchServiceFactory(ServiceFactory2 module, Provider<Retrofit> retrofit) {
        this.module = module;
        this.retrofit = retrofit;
    }

    @Override
    public CmeApi get() {
        // The Retrofit is resolved here on each call, not in the constructor, so the provider is
        // untouched until a CmeApi is requested.
        return provideAuthService(module, retrofit.get());
    }

    public static SearchServiceFactory create(ServiceFactory2 module, Provider<Retrofit> retrofit) {
        return new SearchServiceFactory(module, retrofit);
    }

    public static CmeApi provideAuthService(ServiceFactory2 module, Retrofit retrofit) {
        // A null from the module throws a NullPointerException with this message.
        return Preconditions.checkNotNull(module.createCmeService(retrofit), "Cannot return null from a non-@Nullable @Provides method");
    }
}
