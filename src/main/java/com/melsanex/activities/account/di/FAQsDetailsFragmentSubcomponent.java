/*
 * Declares the member injector for FAQsDetailsFragment, with a nested Builder bound to that same
 * fragment type.
 */
package com.melsanex.activities.account.di;

import com.melsanex.activities.account.views.FAQsDetailsFragment;

import dagger.android.AndroidInjector;

public interface FAQsDetailsFragmentSubcomponent extends AndroidInjector<FAQsDetailsFragment> {

    abstract class Builder extends AndroidInjector.Builder<FAQsDetailsFragment> {
    }
}
