package com.melsanex.activities.upsell.di;

import com.melsanex.activities.upsell.UpsellActivity;
import com.melsanex.activities.upsell.UpsellViewModel;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class UpsellViewModelFactory implements Factory<UpsellViewModel> {
    /**
     * Builds the UpsellViewModel for the given activity through the provider factory; a null
     * result throws NullPointerException.
     */
    public static UpsellViewModel provideViewModel(UpsellViewModelModule module, UpsellActivity activity, com.melsanex.activities.upsell.UpsellViewModelFactory factory) {
        return Preconditions.<UpsellViewModel>checkNotNull(module.provideUpsellViewModel(activity, factory), "Cannot return null from a non-@Nullable @Provides method");
    }
}
