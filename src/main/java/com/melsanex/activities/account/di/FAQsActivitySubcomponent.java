/*
 * Declares the member injector for FAQsActivity, with a nested Builder bound to that same activity
 * type.
 */
package com.melsanex.activities.account.di;

import com.melsanex.activities.account.views.FAQsActivity;

import dagger.android.AndroidInjector;

public interface FAQsActivitySubcomponent extends AndroidInjector<FAQsActivity> {

    abstract class Builder extends AndroidInjector.Builder<FAQsActivity> {
    }
}
