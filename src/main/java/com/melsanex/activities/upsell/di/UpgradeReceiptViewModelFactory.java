package com.melsanex.activities.upsell.di;

import com.melsanex.activities.upsell.UpgradeReceiptActivity;
import com.melsanex.activities.upsell.UpgradeReceiptViewModel;
import com.melsanex.activities.upsell.UpgradeReceiptViewModelFactory2;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class UpgradeReceiptViewModelFactory implements Factory<UpgradeReceiptViewModel> {
    /**
     * Despite this class's name, it yields the view model; the UpgradeReceiptViewModelFactory2
     * argument is the factory. A null result throws.
     */
    public static UpgradeReceiptViewModel provideViewModel(UpgradeReceiptViewModelModule module, UpgradeReceiptActivity activity, UpgradeReceiptViewModelFactory2 factory) {
        return Preconditions.<UpgradeReceiptViewModel>checkNotNull(module.provideUpgradeReceiptViewModel(activity, factory), "Cannot return null from a non-@Nullable @Provides method");
    }
}
