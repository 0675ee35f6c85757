/*
 * Creates the BetaTesterViewModelFactory through BetaTesterModule from TrackerRegistry, Epoc and
 * AccountRepository. BetaTesterViewModelModule then pairs it with a BetaTesterFragment.
 */
package com.melsanex.activities.account.di;

import com.melsanex.Epoc;
import com.melsanex.activities.account.repository.AccountRepository;
import com.melsanex.analytics3.TrackerRegistry;

import dagger.internal.Preconditions;

public final class BetaTesterViewModelFactoryModule {
    /**
     * Inputs go to the module's create method unchanged. A null factory is rejected with
     * NullPointerException.
     */
    public static BetaTesterViewModelFactory provideBetaTesterViewModelFactory(BetaTesterModule module, TrackerRegistry trackerRegistry, Epoc epoc, AccountRepository repository) {
        return Preconditions.<BetaTesterViewModelFactory>checkNotNull(module.createBetaTesterViewModelFactory(trackerRegistry, epoc, repository), "Cannot return null from a non-@Nullable @Provides method");
    }
}
