/*
 * Wires the beta tester screen into Dagger. The first provider builds a BetaTesterViewModelFactory
 * from the tracker registry, Epoc and account repository, and the second passes that factory to
 * ViewModelProviders to get an AccountStatusViewModel.
 */
package com.melsanex.activities.account.di

import androidx.lifecycle.ViewModelProviders
import com.melsanex.Epoc
import com.melsanex.activities.account.repository.AccountRepository
import com.melsanex.activities.account.views.BetaTesterFragment
import com.melsanex.activities.account.viewmodel.AccountStatusViewModel
import com.melsanex.analytics3.TrackerRegistry
import dagger.Module
import dagger.Provides

@Module
class BetaTesterModule {

    @Provides
    fun createBetaTesterViewModelFactory(
        analyticsTrackingManager: TrackerRegistry,
        epoc: Epoc,
        accountRepository: AccountRepository
    ): BetaTesterViewModelFactory {
        return BetaTesterViewModelFactory(analyticsTrackingManager, epoc, accountRepository)
    }

    @Provides
    fun provideBetaTesterViewModel(
        betaTesterFragment: BetaTesterFragment,
        betaTesterViewModelFactory: BetaTesterViewModelFactory
    ): AccountStatusViewModel {
        // Scoping the provider to the fragment returns the instance already held in that
        // fragment's ViewModelStore if there is one, so the factory is only asked to build a new
        // model the first time.
        return ViewModelProviders.of(betaTesterFragment, betaTesterViewModelFactory).get(AccountStatusViewModel::class.java)
    }
}
