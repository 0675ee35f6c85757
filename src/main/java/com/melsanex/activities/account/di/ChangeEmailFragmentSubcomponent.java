/*
 * Declares the AndroidInjector for ChangeEmailFragment. Its Builder is seeded with the fragment
 * instance before building.
 */
package com.melsanex.activities.account.di;

import com.melsanex.activities.account.views.ChangeEmailFragment;

import dagger.android.AndroidInjector;

public interface ChangeEmailFragmentSubcomponent extends AndroidInjector<ChangeEmailFragment> {
    public abstract class Builder extends AndroidInjector.Builder<ChangeEmailFragment> {
    }
}
