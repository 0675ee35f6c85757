/*
 * Declares the AndroidInjector for SupportHomeFragment. Its Builder takes the fragment as seed
 * before building.
 */
package com.melsanex.activities.account.di;

import com.melsanex.activities.account.views.SupportHomeFragment;

import dagger.android.AndroidInjector;

public interface SupportHomeFragmentSubcomponent extends AndroidInjector<SupportHomeFragment> {
    public abstract class Builder extends AndroidInjector.Builder<SupportHomeFragment> {
    }
}
