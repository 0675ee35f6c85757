/*
 * Wires the FAQ details screen into Dagger. It builds a ProfileViewModelFactory from the tracker
 * registry, Epoc and account repository, then uses it through ViewModelProviders to get an
 * AccountSupportViewModel scoped to FAQsDetailsFragment.
 */
package com.melsanex.activities.account.di

import androidx.lifecycle.ViewModelProviders
import com.melsanex.Epoc
import com.melsanex.activities.account.repository.AccountRepository
import com.melsanex.activities.account.views.FAQsDetailsFragment
import com.melsanex.activities.account.viewmodel.AccountSupportViewModel
import com.melsanex.analytics3.TrackerRegistry
import dagger.Module
import dagger.Provides

@Module
class FaqDetailsModule {

    /**
     * Builds a fresh ProfileViewModelFactory on each injection.
     */
    @Provides
    fun createFaqDetailsViewModelFactory(
        analyticsTrackingManager: TrackerRegistry,
        epoc: Epoc,
        accountRepository: AccountRepository
    ): ProfileViewModelFactory {
        return ProfileViewModelFactory(analyticsTrackingManager, epoc, accountRepository)
    }

    @Provides
    fun provideFaqDetailsViewModel(
        faQsDetailsFragment: FAQsDetailsFragment,
        faQsViewModelFactory: ProfileViewModelFactory
    ): AccountSupportViewModel {
        // The model is stored per fragment, so FAQsDetailsFragment gets its own
        // AccountSupportViewModel, apart from one held by another fragment.
        return ViewModelProviders.of(faQsDetailsFragment, faQsViewModelFactory).get(AccountSupportViewModel::class.java)
    }
}
