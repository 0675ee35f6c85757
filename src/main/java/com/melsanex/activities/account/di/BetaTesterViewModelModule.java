/*
 * Gets an AccountStatusViewModel for a BetaTesterFragment from BetaTesterModule, using the
 * BetaTesterViewModelFactory that BetaTesterViewModelFactoryModule builds.
 */
package com.melsanex.activities.account.di;

import com.melsanex.activities.account.viewmodel.AccountStatusViewModel;
import com.melsanex.activities.account.views.BetaTesterFragment;

import dagger.internal.Preconditions;

public final class BetaTesterViewModelModule {
    /**
     * The fragment and factory pass through unchecked. A null result throws NullPointerException.
     */
    public static AccountStatusViewModel provideAccountStatusViewModel(BetaTesterModule module, BetaTesterFragment fragment, BetaTesterViewModelFactory factory) {
        return Preconditions.<AccountStatusViewModel>checkNotNull(module.provideBetaTesterViewModel(fragment, factory), "Cannot return null from a non-@Nullable @Provides method");
    }
}
