/*
 * Declares the AndroidInjector for UpgradeReceiptActivity. Its nested Builder is seeded with the
 * activity before building.
 */
package com.melsanex.activities.upsell.di;

import com.melsanex.activities.upsell.UpgradeReceiptActivity;

import dagger.android.AndroidInjector;

public interface UpgradeReceiptActivitySubcomponent extends AndroidInjector<UpgradeReceiptActivity> {
    public abstract class Builder extends AndroidInjector.Builder<UpgradeReceiptActivity> {
    }
}
