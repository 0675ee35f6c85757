/*
 * Produces the UpgradeReceiptViewModel for an UpgradeReceiptActivity by giving the activity and an
 * UpgradeReceiptViewModelFactory2 to UpgradeReceiptViewModelModule. get() pulls both from
 * providers on each call, while provideViewModel serves callers that already hold the values.
 * UpgradeReceiptPresenterFactory yields the factory used here.
 */
package com.melsanex.activities.upsell.di;

import javax.inject.Provider;

import com.melsanex.activities.upsell.UpgradeReceiptActivity;
import com.melsanex.activities.upsell.UpgradeReceiptViewModel;
import com.melsanex.activities.upsell.UpgradeReceiptViewModelFactory2;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * This class shares its simple name with the upsell package's UpgradeReceiptViewModelFactory,
 * which is a different class that UpgradeChoicePresenterFactory produces.
 */
public final class UpgradeReceiptViewModelFactory implements Factory<UpgradeReceiptViewModel> {
    private final UpgradeReceiptViewModelModule module;
    private final Provider<UpgradeReceiptActivity> activityProvider;
    private final Provider<UpgradeReceiptViewModelFactory2> factoryProvider;

    public UpgradeReceiptViewModelFactory(UpgradeReceiptViewModelModule module, Provider<UpgradeReceiptActivity> activityProvider, Provider<UpgradeReceiptViewModelFactory2> factoryProvider) {
        this.module = module;
        this.activityProvider = activityProvider;
        this.factoryProvider = factoryProvider;
    }

    @Override
    public UpgradeReceiptViewModel get() {
        // The activity provider is resolved before the factory provider, and both are resolved
        // again on every call.
        return provideViewModel(module, activityProvider.get(), factoryProvider.get());
    }

    public static UpgradeReceiptViewModelFactory create(UpgradeReceiptViewModelModule module, Provider<UpgradeReceiptActivity> activityProvider, Provider<UpgradeReceiptViewModelFactory2> factoryProvider) {
        return new UpgradeReceiptViewModelFactory(module, activityProvider, factoryProvider);
    }

    public static UpgradeReceiptViewModel provideViewModel(UpgradeReceiptViewModelModule module, UpgradeReceiptActivity activity, UpgradeReceiptViewModelFactory2 factory) {
        // A null from the module throws NullPointerException. The inputs are not checked.
        return Preconditions.<UpgradeReceiptViewModel>checkNotNull(module.provideUpgradeReceiptViewModel(activity, factory), "Cannot return null from a non-@Nullable @Provides method");
    }
}
