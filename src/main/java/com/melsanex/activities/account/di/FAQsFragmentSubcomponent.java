/*
 * Declares the AndroidInjector for FAQsFragment. Its Builder takes the fragment as seed before
 * building.
 */
package com.melsanex.activities.account.di;

import com.melsanex.activities.account.views.FAQsFragment;

import dagger.android.AndroidInjector;

public interface FAQsFragmentSubcomponent extends AndroidInjector<FAQsFragment> {
    public abstract class Builder extends AndroidInjector.Builder<FAQsFragment> {
    }
}
