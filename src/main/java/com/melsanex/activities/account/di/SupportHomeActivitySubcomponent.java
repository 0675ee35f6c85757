/*
 * Declares the AndroidInjector for SupportHomeActivity. Its nested Builder seeds the activity
 * instance before building.
 */
package com.melsanex.activities.account.di;

import com.melsanex.activities.account.views.SupportHomeActivity;

import dagger.android.AndroidInjector;

public interface SupportHomeActivitySubcomponent extends AndroidInjector<SupportHomeActivity> {
    public abstract class Builder extends AndroidInjector.Builder<SupportHomeActivity> {
    }
}
