package com.melsanex.activities.upsell.di;

import com.melsanex.activities.upsell.UpgradeReceiptErrorActivity;
import com.melsanex.activities.upsell.UpgradeReceiptErrorViewModel;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class UpgradeReceiptErrorViewModelFactory implements Factory<UpgradeReceiptErrorViewModel> {
    /**
     * Pairs the error activity with its provider factory to get the view model; a null result
     * throws NullPointerException rather than being injected.
     */
    public static UpgradeReceiptErrorViewModel provideViewModel(UpgradeReceiptErrorViewModelModule module, UpgradeReceiptErrorActivity activity, com.melsanex.activities.upsell.UpgradeReceiptErrorViewModelFactory factory) {
        return Preconditions.<UpgradeReceiptErrorViewModel>checkNotNull(module.provideUpgradeReceiptErrorViewModel(activity, factory), "Cannot return null from a non-@Nullable @Provides method");
    }
}
