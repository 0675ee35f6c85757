/*
 * Declares the AndroidInjector for SupportAbbreviationsActivity. Its nested Builder is seeded with
 * the activity instance before building.
 */
package com.melsanex.activities.account.di;

import com.melsanex.activities.account.views.SupportAbbreviationsActivity;

import dagger.android.AndroidInjector;

public interface SupportAbbreviationsActivitySubcomponent extends AndroidInjector<SupportAbbreviationsActivity> {
    public abstract class Builder extends AndroidInjector.Builder<SupportAbbreviationsActivity> {
    }
}
