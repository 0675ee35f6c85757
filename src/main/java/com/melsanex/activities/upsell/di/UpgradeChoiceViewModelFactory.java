/*
 * Produces the UpgradeChoiceViewModel for an UpgradeChoiceActivity by giving the activity and an
 * upsell-package UpgradeReceiptViewModelFactory to UpgradeChoiceViewModelModule. get() pulls both
 * from providers on each call, while the static provideViewModel serves callers that already hold
 * the values. UpgradeChoicePresenterFactory yields the factory type used here.
 */
package com.melsanex.activities.upsell.di;

import javax.inject.Provider;

import com.melsanex.activities.upsell.UpgradeChoiceActivity;
import com.melsanex.activities.upsell.UpgradeChoiceViewModel;
import com.melsanex.activities.upsell.UpgradeReceiptViewModelFactory;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class UpgradeChoiceViewModelFactory implements Factory<UpgradeChoiceViewModel> {
    private final UpgradeChoiceViewModelModule module;
    private final Provider<UpgradeChoiceActivity> activityProvider;
    /**
     * Because of the import, this names the upsell package class, not the
     * UpgradeReceiptViewModelFactory declared in this package.
     */
    private final Provider<UpgradeReceiptViewModelFactory> factoryProvider;

    public UpgradeChoiceViewModelFactory(UpgradeChoiceViewModelModule module, Provider<UpgradeChoiceActivity> activityProvider, Provider<UpgradeReceiptViewModelFactory> factoryProvider) {
        this.module = module;
        this.activityProvider = activityProvider;
        this.factoryProvider = factoryProvider;
    }

    @Override
    public UpgradeChoiceViewModel get() {
        // The activity provider is resolved before the factory provider, and both are resolved
        // again on every call.
        return provideViewModel(module, activityProvider.get(), factoryProvider.get());
    }

    public static UpgradeChoiceViewModelFactory create(UpgradeChoiceViewModelModule module, Provider<UpgradeChoiceActivity> activityProvider, Provider<UpgradeReceiptViewModelFactory> factoryProvider) {
        return new UpgradeChoiceViewModelFactory(module, activityProvider, factoryProvider);
    }

    public static UpgradeChoiceViewModel provideViewModel(UpgradeChoiceViewModelModule module, UpgradeChoiceActivity activity, UpgradeReceiptViewModelFactory factory) {
        // A null from the module throws NullPointerException. The inputs themselves are not
        // checked.
        return Preconditions.<UpgradeChoiceViewModel>checkNotNull(module.provideUpgradeChoiceViewModel(activity, factory), "Cannot return null from a non-@Nullable @Provides method");
    }
}
