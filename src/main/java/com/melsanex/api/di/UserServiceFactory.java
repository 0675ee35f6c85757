/*
 * Supplies a MeNumberApi on demand: get() pulls a Retrofit from its provider and passes it, with
 * the held module, to the static provideAuthService, which returns the module's createMeService
 * result.
 */
package com.melsanex.api.di;

import com.melsanex.bff.api.MeNumberApi;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class UserServiceFactory implements Factory<MeNumberApi> {
    private final ServiceFactory2 module;
    private final Provider<Retrofit> retrofit;

    public UserServiceFactory(ServiceFactory2 module, Provider<Retrofit> retrofit) {
        this.module = module;
        this.retrofit = retrofit;
    }

    @Override
    public MeNumberApi get() {
        // The Retrofit is resolved here on each call, not in the constructor, so the provider is
        // untouched until a MeNumberApi is requested.
        return provideAuthService(module, retrofit.get());
    }

    public static UserServiceFactory create(ServiceFactory2 module, Provider<Retrofit> retrofit) {
        return new UserServiceFactory(module, retrofit);
    }

    public static MeNumberApi provideAuthService(ServiceFactory2 module, Retrofit retrofit) {
        // A null from the module throws a NullPointerException with this message.
        return Preconditions.checkNotNull(module.createMeService(retrofit), "Cannot return null from a non-@Nullable @Provides method");
    }
}
