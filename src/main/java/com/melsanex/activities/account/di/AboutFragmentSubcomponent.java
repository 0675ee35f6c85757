/*
 * Declares the AndroidInjector for AboutFragment. Its Builder accepts the fragment as seed before
 * building.
 */
package com.melsanex.activities.account.di;

import com.melsanex.activities.account.views.AboutFragment;

import dagger.android.AndroidInjector;

public interface AboutFragmentSubcomponent extends AndroidInjector<AboutFragment> {
    public abstract class Builder extends AndroidInjector.Builder<AboutFragment> {
    }
}
