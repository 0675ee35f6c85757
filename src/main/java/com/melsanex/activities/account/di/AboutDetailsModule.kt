/*
 * Supplies AccountMenuViewModel to AboutDetailsFragment through Dagger. The module first builds an
 * AboutViewModelFactory from the tracker registry, Epoc and AccountRepository. It then hands that
 * factory and the fragment to ViewModelProviders, which returns the fragment's stored view model
 * or creates one with the factory.
 */
package com.melsanex.activities.account.di

import androidx.lifecycle.ViewModelProviders
import com.melsanex.Epoc
import com.melsanex.activities.account.repository.AccountRepository
import com.melsanex.activities.account.viewmodel.AccountMenuViewModel
import com.melsanex.activities.account.views.AboutDetailsFragment
import com.melsanex.analytics3.TrackerRegistry
import dagger.Module
import dagger.Provides

@Module
class AboutDetailsModule {

    /**
     * Unscoped, so each injection builds a new factory that only holds the three dependencies
     * until the provider needs them.
     */
    @Provides
    fun provideAboutViewModelFactory(
        analyticsTrackingManager: TrackerRegistry,
        epoc: Epoc,
        accountRepository: AccountRepository
    ): AboutViewModelFactory {
        return AboutViewModelFactory(
            analyticsTrackingManager,
            epoc,
            accountRepository
        )
    }

    @Provides
    fun provideAboutViewModel(
        aboutDetailsFragment: AboutDetailsFragment,
        aboutViewModelFactory: AboutViewModelFactory
    ): AccountMenuViewModel {
        // Scoped to the fragment, the factory runs only when no AccountMenuViewModel is stored yet. A
        // configuration change keeps the same instance.
        return ViewModelProviders.of(
            aboutDetailsFragment, aboutViewModelFactory
        ).get(AccountMenuViewModel::class.java)
    }
}
