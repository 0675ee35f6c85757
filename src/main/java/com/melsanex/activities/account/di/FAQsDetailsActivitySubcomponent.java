/*
 * Declares the member injector for FAQsDetailsActivity, with a nested Builder bound to that same
 * activity type.
 */
package com.melsanex.activities.account.di;

import com.melsanex.activities.account.views.FAQsDetailsActivity;

import dagger.android.AndroidInjector;

public interface FAQsDetailsActivitySubcomponent extends AndroidInjector<FAQsDetailsActivity> {

    abstract class Builder extends AndroidInjector.Builder<FAQsDetailsActivity> {
    }
}
