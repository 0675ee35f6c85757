/*
 * Declares the AndroidInjector for UpgradeReceiptFragment. Its Builder takes the fragment as seed
 * before building.
 */
package com.melsanex.activities.upsell.di;

import com.melsanex.activities.upsell.UpgradeReceiptFragment;

import dagger.android.AndroidInjector;

public interface UpgradeReceiptFragmentSubcomponent extends AndroidInjector<UpgradeReceiptFragment> {
    public abstract class Builder extends AndroidInjector.Builder<UpgradeReceiptFragment> {
    }
}
