/*
 * Declares the AndroidInjector for AboutDetailsFragment. Its Builder takes the fragment as its
 * seed instance before building.
 */
package com.melsanex.activities.account.di;

import com.melsanex.activities.account.views.AboutDetailsFragment;

import dagger.android.AndroidInjector;

public interface AboutDetailsFragmentSubcomponent extends AndroidInjector<AboutDetailsFragment> {
    public abstract class Builder extends AndroidInjector.Builder<AboutDetailsFragment> {
    }
}
