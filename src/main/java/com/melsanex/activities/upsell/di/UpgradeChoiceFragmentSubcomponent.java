/*
 * Declares the AndroidInjector for UpgradeChoiceFragment. Its Builder takes the fragment as seed
 * before building.
 */
package com.melsanex.activities.upsell.di;

import com.melsanex.activities.upsell.UpgradeChoiceFragment;

import dagger.android.AndroidInjector;

public interface UpgradeChoiceFragmentSubcomponent extends AndroidInjector<UpgradeChoiceFragment> {
    public abstract class Builder extends AndroidInjector.Builder<UpgradeChoiceFragment> {
    }
}
