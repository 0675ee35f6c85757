package com.melsanex.activities.upsell.di;

import com.melsanex.activities.upsell.UpgradeChoiceActivity;
import com.melsanex.activities.upsell.UpgradeChoiceViewModel;
import com.melsanex.activities.upsell.UpgradeReceiptViewModelFactory;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class UpgradeChoiceViewModelFactory implements Factory<UpgradeChoiceViewModel> {
    /**
     * The view model belongs to this activity and is built through the provider factory; a null
     * result throws instead of being injected.
     */
    public static UpgradeChoiceViewModel provideViewModel(UpgradeChoiceViewModelModule module, UpgradeChoiceActivity activity, UpgradeReceiptViewModelFactory factory) {
        return Preconditions.<UpgradeChoiceViewModel>checkNotNull(module.provideUpgradeChoiceViewModel(activity, factory), "Cannot return null from a non-@Nullable @Provides method");
    }
}
