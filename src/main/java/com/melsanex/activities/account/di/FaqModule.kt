/*
 * Wires the FAQ list screen into Dagger. Like the details module, it builds a
 * ProfileViewModelFactory and uses it to get an AccountSupportViewModel, here scoped to
 * FAQsFragment.
 */
package com.melsanex.activities.account.di

import androidx.lifecycle.ViewModelProviders
import com.melsanex.Epoc
import com.melsanex.activities.account.repository.AccountRepository
import com.melsanex.activities.account.views.FAQsFragment
import com.melsanex.activities.account.viewmodel.AccountSupportViewModel
import com.melsanex.analytics3.TrackerRegistry
import dagger.Module
import dagger.Provides

@Module
class FaqModule {

    @Provides
    fun createFaqViewModelFactory(
        analyticsTrackingManager: TrackerRegistry,
        epoc: Epoc,
        accountRepository: AccountRepository
    ): ProfileViewModelFactory {
        return ProfileViewModelFactory(analyticsTrackingManager, epoc, accountRepository)
    }

    @Provides
    fun provideFaqViewModel(
        faQsFragment: FAQsFragment,
        faQsViewModelFactory: ProfileViewModelFactory
    ): AccountSupportViewModel {
        // Scoping to FAQsFragment keeps this model separate from the one the details fragment
        // obtains, even though both are AccountSupportViewModel.
        return ViewModelProviders.of(faQsFragment, faQsViewModelFactory).get(AccountSupportViewModel::class.java)
    }
}
