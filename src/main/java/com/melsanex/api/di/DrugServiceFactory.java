/*
 * Supplies a ChangePasswordApi on demand: get() pulls a Retrofit from its provider and passes it,
 * with the held module, to the static provideAuthService, which returns the module's
 * createChangePasswordService result.
 */
package com.melsanex.api.di;

import com.melsanex.bff.api.ChangePasswordApi;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class DrugServiceFactory implements Factory<ChangePasswordApi> {
    private final ServiceFactory2 module;
    private final Provider<Retrofit> retrofit;

    public DrugServiceFactory(ServiceFactory2 module, Provider<Retrofit> retrofit) {
        this.module = module;
        this.retrofit = retrofit;
    }

    @Override
    public ChangePasswordApi get() {
        // A Retrofit is fetched from the provider on each call, so the provider's own scoping
        // decides whether instances are shared.
        return provideAuthService(module, retrofit.get());
    }

    public static DrugServiceFactory create(ServiceFactory2 module, Provider<Retrofit> retrofit) {
        return new DrugServiceFactory(module, retrofit);
    }

    public static ChangePasswordApi provideAuthService(ServiceFactory2 module, Retrofit retrofit) {
        // A null from the module throws a NullPointerException carrying this message rather than
        // returning null.
        return Preconditions.checkNotNull(module.createChangePasswordService(retrofit), "Cannot return null from a non-@Nullable @Provides method");
    }
}
