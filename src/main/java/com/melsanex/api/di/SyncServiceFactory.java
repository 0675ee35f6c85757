/*
 * Supplies a FeedbackApi on demand: get() pulls a Retrofit from its provider and passes it, with
 * the held module, to the static provideAuthService, which returns the module's
 * createFeedbackSubmitService result.
 */
package com.melsanex.api.di;

import com.melsanex.bff.api.FeedbackApi;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class SyncServiceFactory implements Factory<FeedbackApi> {
    private final ServiceFactory2 module;
    private final Provider<Retrofit> retrofit;

    public SyncServiceFactory(ServiceFactory2 module, Provider<Retrofit> retrofit) {
        this.module = module;
        this.retrofit = retrofit;
    }

    @Override
    public FeedbackApi get() {
        // A Retrofit is fetched from the provider on each call, so the provider's own scoping
        // decides whether instances are shared.
        return provideAuthService(module, retrofit.get());
    }

    public static SyncServiceFactory create(ServiceFactory2 module, Provider<Retrofit> retrofit) {
        return new SyncServiceFactory(module, retrofit);
    }

    public static FeedbackApi provideAuthService(ServiceFactory2 module, Retrofit retrofit) {
        // A null from the module throws a NullPointerException with this message.
        return Preconditions.checkNotNull(module.createFeedbackSubmitService(retrofit), "Cannot return null from a non-@Nullable @Provides method");
    }
}
