/*
 * Declares the AndroidInjector for AccountActivity. Its nested Builder is the dagger.android
 * builder typed to that activity.
 */
package com.melsanex.activities.account.di;

import com.melsanex.activities.account.views.AccountActivity;

import dagger.android.AndroidInjector;

public interface AccountActivitySubcomponent extends AndroidInjector<AccountActivity> {
    public abstract class Builder extends AndroidInjector.Builder<AccountActivity> {
    }
}
