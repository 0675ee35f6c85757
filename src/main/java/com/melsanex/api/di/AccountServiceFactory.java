/*
 * Supplies a PurchaseApi on demand: get() pulls a Retrofit from its provider and hands it, with
 * the held module, to the static provideAuthService, which returns the module's
 * createProductsService result.
 */
package com.melsanex.api.di;

import com.melsanex.bff.api.PurchaseApi;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class AccountServiceFactory implements Factory<PurchaseApi> {
    private final ServiceFactory2 module;
    private final Provider<Retrofit> retrofit;

    public AccountServiceFactory(ServiceFactory2 module, Provider<Retrofit> retrofit) {
        this.module = module;
        this.retrofit = retrofit;
    }

    @Override
    public PurchaseApi get() {
        // A Retrofit is fetched from the provider on each call, so the provider's own scoping
        // decides whether instances are shared.
        return provideAuthService(module, retrofit.get());
    }

    public static AccountServiceFactory create(ServiceFactory2 module, Provider<Retrofit> retrofit) {
        return new AccountServiceFactory(module, retrofit);
    }

    public static PurchaseApi provideAuthService(ServiceFactory2 module, Retrofit retrofit) {
        // A null from the module throws a NullPointerException with this message instead of
        // reaching callers.
        return Preconditions.checkNotNull(module.createProductsService(retrofit), "Cannot return null from a non-@Nullable @Provides method");
    }
}
