/*
 * Declares the AndroidInjector for UpsellFragment. Its Builder takes the fragment as seed before
 * building.
 */
package com.melsanex.activities.upsell.di;

import com.melsanex.activities.upsell.UpsellFragment;

import dagger.android.AndroidInjector;

public interface UpsellFragmentSubcomponent extends AndroidInjector<UpsellFragment> {
    public abstract class Builder extends AndroidInjector.Builder<UpsellFragment> {
    }
}
