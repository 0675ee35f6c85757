/*
 * Declares the AndroidInjector for ChangeAccountActivity, a type imported from the settings
 * package. It has the same seeded Builder as the other injectors.
 */
package com.melsanex.activities.account.di;

import com.melsanex.activities.settings.ChangeAccountActivity;

import dagger.android.AndroidInjector;

public interface ChangeAccountActivitySubcomponent extends AndroidInjector<ChangeAccountActivity> {
    public abstract class Builder extends AndroidInjector.Builder<ChangeAccountActivity> {
    }
}
