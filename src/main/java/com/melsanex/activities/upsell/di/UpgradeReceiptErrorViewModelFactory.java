/*
 * Produces the UpgradeReceiptErrorViewModel for an UpgradeReceiptErrorActivity by giving the
 * activity and the upsell package's UpgradeReceiptErrorViewModelFactory to
 * UpgradeReceiptErrorViewModelModule. get() draws both from providers per call, while
 * provideViewModel serves callers that already hold the values.
 * UpgradeReceiptErrorPresenterFactory can supply the factory.
 */
package com.melsanex.activities.upsell.di;

import javax.inject.Provider;

import com.melsanex.activities.upsell.UpgradeReceiptErrorActivity;
import com.melsanex.activities.upsell.UpgradeReceiptErrorViewModel;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class UpgradeReceiptErrorViewModelFactory implements Factory<UpgradeReceiptErrorViewModel> {
    private final UpgradeReceiptErrorViewModelModule module;
    private final Provider<UpgradeReceiptErrorActivity> activityProvider;
    /**
     * This class has the same simple name as the upsell factory, so that type is written fully
     * qualified. Importing it would clash with this class's own declaration.
     */
    private final Provider<com.melsanex.activities.upsell.UpgradeReceiptErrorViewModelFactory> factoryProvider;

    public UpgradeReceiptErrorViewModelFactory(UpgradeReceiptErrorViewModelModule module, Provider<UpgradeReceiptErrorActivity> activityProvider, Provider<com.melsanex.activities.upsell.UpgradeReceiptErrorViewModelFactory> factoryProvider) {
        this.module = module;
        this.activityProvider = activityProvider;
        this.factoryProvider = factoryProvider;
    }

    @Override
    public UpgradeReceiptErrorViewModel get() {
        // The activity is resolved before the factory, and both are resolved again on every call.
        return provideViewModel(module, activityProvider.get(), factoryProvider.get());
    }

    public static UpgradeReceiptErrorViewModelFactory create(UpgradeReceiptErrorViewModelModule module, Provider<UpgradeReceiptErrorActivity> activityProvider, Provider<com.melsanex.activities.upsell.UpgradeReceiptErrorViewModelFactory> factoryProvider) {
        return new UpgradeReceiptErrorViewModelFactory(module, activityProvider, factoryProvider);
    }

    public static UpgradeReceiptErrorViewModel provideViewModel(UpgradeReceiptErrorViewModelModule module, UpgradeReceiptErrorActivity activity, com.melsanex.activities.upsell.UpgradeReceiptErrorViewModelFactory factory) {
        // A null from the module throws NullPointerException. The inputs are not checked.
        return Preconditions.<UpgradeReceiptErrorViewModel>checkNotNull(module.provideUpgradeReceiptErrorViewModel(activity, factory), "Cannot return null from a non-@Nullable @Provides method");
    }
}
