/*
 * Declares the AndroidInjector for UpgradeReceiptErrorFragment. Its Builder takes the fragment
 * instance as seed before building.
 */
package com.melsanex.activities.upsell.di;

import com.melsanex.activities.upsell.UpgradeReceiptErrorFragment;

import dagger.android.AndroidInjector;

public interface UpgradeReceiptErrorFragmentSubcomponent extends AndroidInjector<UpgradeReceiptErrorFragment> {
    public abstract class Builder extends AndroidInjector.Builder<UpgradeReceiptErrorFragment> {
    }
}
