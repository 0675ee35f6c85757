/*
 * Declares the AndroidInjector for ChangePasswordActivity. Its nested Builder is seeded with the
 * activity before building.
 */
package com.melsanex.activities.account.di;

import com.melsanex.activities.account.views.ChangePasswordActivity;

import dagger.android.AndroidInjector;

public interface ChangePasswordActivitySubcomponent extends AndroidInjector<ChangePasswordActivity> {
    public abstract class Builder extends AndroidInjector.Builder<ChangePasswordActivity> {
    }

}
