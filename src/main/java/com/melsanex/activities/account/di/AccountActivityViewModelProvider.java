/*
 * Gets the AccountActivity's AccountViewModel from AccountModule by combining the activity with an
 * AccountViewModelFactory such as AccountViewModelFactoryProvider returns.
 */
package com.melsanex.activities.account.di;

import com.melsanex.activities.account.viewmodel.AccountViewModel;
import com.melsanex.activities.account.views.AccountActivity;

import dagger.internal.Preconditions;

public final class AccountActivityViewModelProvider {
    /**
     * Inputs pass through unchecked. A null from the module throws NullPointerException instead of
     * reaching the activity.
     */
    public static AccountViewModel provideAccountViewModel(AccountModule module, AccountActivity activity, AccountViewModelFactory factory) {
        return Preconditions.<AccountViewModel>checkNotNull(module.provideAccountViewModel(activity, factory), "Cannot return null from a non-@Nullable @Provides method");
    }
}
