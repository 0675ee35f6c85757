/*
 * Declares the AndroidInjector for AboutActivity. Its nested Builder is seeded with the activity
 * before it builds.
 */
package com.melsanex.activities.account.di;

import com.melsanex.activities.account.views.AboutActivity;

import dagger.android.AndroidInjector;

public interface AboutActivitySubcomponent extends AndroidInjector<AboutActivity> {
    public abstract class Builder extends AndroidInjector.Builder<AboutActivity> {
    }
}
