/*
 * Declares the AndroidInjector for ChangePasswordFragment. Its Builder takes the fragment as the
 * seed instance before building.
 */
package com.melsanex.activities.account.di;

import com.melsanex.activities.account.views.ChangePasswordFragment;

import dagger.android.AndroidInjector;

public interface ChangePasswordFragmentSubcomponent extends AndroidInjector<ChangePasswordFragment> {
    public abstract class Builder extends AndroidInjector.Builder<ChangePasswordFragment> {
    }
}
