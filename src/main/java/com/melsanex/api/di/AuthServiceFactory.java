/*
 * Supplies an AccessTokenApi on demand: get() pulls a Retrofit from its provider and passes it,
 * with the held module, to the static provideAuthService, which returns the module's
 * createAccessService result.
 */
package com.melsanex.api.di;

import com.melsanex.bff.api.AccessTokenApi;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class AuthServiceFactory implements Factory<AccessTokenApi> {
    private final ServiceFactory2 module;
    private final Provider<Retrofit> retrofit;

    public AuthServiceFactory(ServiceFactory2 module, Provider<Retrofit> retrofit) {
        this.module = module;
        this.retrofit = retrofit;
    }

    @Override
    public AccessTokenApi get() {
        // The Retrofit is resolved here on each call, not in the constructor, so the provider is
        // untouched until an AccessTokenApi is requested.
        return provideAuthService(module, retrofit.get());
    }

    public static AuthServiceFactory create(ServiceFactory2 module, Provider<Retrofit> retrofit) {
        return new AuthServiceFactory(module, retrofit);
    }

    public static AccessTokenApi provideAuthService(ServiceFactory2 module, Retrofit retrofit) {
        // A null from the module throws a NullPointerException with this message.
        return Preconditions.checkNotNull(module.createAccessService(retrofit), "Cannot return null from a non-@Nullable @Provides method");
    }
}
