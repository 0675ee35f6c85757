/*
 * Declares the AndroidInjector for ChangeEmailActivity. Its nested Builder takes the activity as
 * seed before building.
 */
package com.melsanex.activities.account.di;

import com.melsanex.activities.account.views.ChangeEmailActivity;

import dagger.android.AndroidInjector;

public interface ChangeEmailActivitySubcomponent extends AndroidInjector<ChangeEmailActivity> {
    public abstract class Builder extends AndroidInjector.Builder<ChangeEmailActivity> {
    }
}
