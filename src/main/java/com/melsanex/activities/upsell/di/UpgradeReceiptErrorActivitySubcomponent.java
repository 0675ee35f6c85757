/*
 * Declares the AndroidInjector for UpgradeReceiptErrorActivity. Its nested Builder takes the
 * activity as seed before building.
 */
package com.melsanex.activities.upsell.di;

import com.melsanex.activities.upsell.UpgradeReceiptErrorActivity;

import dagger.android.AndroidInjector;

public interface UpgradeReceiptErrorActivitySubcomponent extends AndroidInjector<UpgradeReceiptErrorActivity> {
    public abstract class Builder extends AndroidInjector.Builder<UpgradeReceiptErrorActivity> {
    }
}
