/*
 * Declares the AndroidInjector for AboutDetailsActivity. Its nested Builder is the dagger.android
 * builder typed to that activity.
 */
package com.melsanex.activities.account.di;

import com.melsanex.activities.account.views.AboutDetailsActivity;

import dagger.android.AndroidInjector;

public interface AboutDetailsActivitySubcomponent extends AndroidInjector<AboutDetailsActivity> {
    public abstract class Builder extends AndroidInjector.Builder<AboutDetailsActivity> {
    }
}
