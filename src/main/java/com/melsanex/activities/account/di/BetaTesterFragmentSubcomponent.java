/*
 * Declares the AndroidInjector for BetaTesterFragment. Its Builder seeds the fragment instance
 * before building.
 */
package com.melsanex.activities.account.di;

import com.melsanex.activities.account.views.BetaTesterFragment;

import dagger.android.AndroidInjector;

public interface BetaTesterFragmentSubcomponent extends AndroidInjector<BetaTesterFragment> {
    public abstract class Builder extends AndroidInjector.Builder<BetaTesterFragment> {
    }
}
