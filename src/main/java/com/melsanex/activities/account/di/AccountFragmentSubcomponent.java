/*
 * Declares the AndroidInjector for AccountFragment. Its Builder takes the fragment as seed and
 * builds the injector.
 */
package com.melsanex.activities.account.di;

import com.melsanex.activities.account.views.AccountFragment;

import dagger.android.AndroidInjector;

public interface AccountFragmentSubcomponent extends AndroidInjector<AccountFragment> {
    public abstract class Builder extends AndroidInjector.Builder<AccountFragment> {
    }
}
