/*
 * Produces the UpsellViewModel for an UpsellActivity by giving the activity and the upsell
 * package's UpsellViewModelFactory to UpsellViewModelModule. get() pulls both from providers on
 * each call, and UpsellPresenterFactory can supply the factory.
 */
package com.melsanex.activities.upsell.di;

import javax.inject.Provider;

import com.melsanex.activities.upsell.UpsellActivity;
import com.melsanex.activities.upsell.UpsellViewModel;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class UpsellViewModelFactory implements Factory<UpsellViewModel> {
    private final UpsellViewModelModule module;
    private final Provider<UpsellActivity> activityProvider;
    /**
     * That type shares this class's simple name, so it is written fully qualified. An import of it
     * would clash with this class's own declaration.
     */
    private final Provider<com.melsanex.activities.upsell.UpsellViewModelFactory> factoryProvider;

    public UpsellViewModelFactory(UpsellViewModelModule module, Provider<UpsellActivity> activityProvider, Provider<com.melsanex.activities.upsell.UpsellViewModelFactory> factoryProvider) {
        this.module = module;
        this.activityProvider = activityProvider;
        this.factoryProvider = factoryProvider;
    }

    @Override
    public UpsellViewModel get() {
        // The activity is resolved first, then the factory, and both are resolved again on every
        // call.
        return provideViewModel(module, activityProvider.get(), factoryProvider.get());
    }

    public static UpsellViewModelFactory create(UpsellViewModelModule module, Provider<UpsellActivity> activityProvider, Provider<com.melsanex.activities.upsell.UpsellViewModelFactory> factoryProvider) {
        return new UpsellViewModelFactory(module, activityProvider, factoryProvider);
    }

    public static UpsellViewModel provideViewModel(UpsellViewModelModule module, UpsellActivity activity, com.melsanex.activities.upsell.UpsellViewModelFactory factory) {
        // A null from the module throws NullPointerException. The inputs are unchecked.
        return Preconditions.<UpsellViewModel>checkNotNull(module.provideUpsellViewModel(activity, factory), "Cannot return null from a non-@Nullable @Provides method");
    }
}
