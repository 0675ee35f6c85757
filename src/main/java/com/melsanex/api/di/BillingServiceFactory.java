/*
 * Supplies an AppInfoApi on demand: get() pulls a Retrofit from its provider and passes it, with
 * the held module, to the static provideAuthService, which returns the module's
 * createPlatformInfoService result.
 */
package com.melsanex.api.di;

import com.melsanex.bff.api.AppInfoApi;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class BillingServiceFactory implements Factory<AppInfoApi> {
    private final ServiceFactory2 module;
    private final Provider<Retrofit> retrofit;

    public BillingServiceFactory(ServiceFactory2 module, Provider<Retrofit> retrofit) {
        this.module = module;
        this.retrofit = retrofit;
    }

    @Override
    public AppInfoApi get() {
        // A Retrofit is fetched from the provider on each call, so the provider's own scoping
        // decides whether instances are shared.
        return provideAuthService(module, retrofit.get());
    }

    public static BillingServiceFactory create(ServiceFactory2 module, Provider<Retrofit> retrofit) {
        return new BillingServiceFactory(module, retrofit);
    }

    public static AppInfoApi provideAuthService(ServiceFactory2 module, Retrofit retrofit) {
        // A null from the module throws a NullPointerException with this message.
        return Preconditions.checkNotNull(module.createPlatformInfoService(retrofit), "Cannot return null from a non-@Nullable @Provides method");
    }
}
