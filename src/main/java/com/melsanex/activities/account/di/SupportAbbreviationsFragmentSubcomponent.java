/*
 * Declares the AndroidInjector for SupportAbbreviationsFragment. Its Builder takes the fragment as
 * seed before building.
 */
package com.melsanex.activities.account.di;

import com.melsanex.activities.account.views.SupportAbbreviationsFragment;

import dagger.android.AndroidInjector;

public interface SupportAbbreviationsFragmentSubcomponent extends AndroidInjector<SupportAbbreviationsFragment> {
    public abstract class Builder extends AndroidInjector.Builder<SupportAbbreviationsFragment> {
    }
}
