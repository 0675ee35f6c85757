package com.melsanex.activities.account.di

import androidx.lifecycle.ViewModelProviders
import com.melsanex.Epoc
import com.melsanex.activities.account.repository.AccountRepository
import com.melsanex.activities.account.viewmodel.AccountMenuViewModel
import com.melsanex.activities.account.views.AboutFragment
import com.melsanex.analytics3.TrackerRegistry
import dagger.Module
import dagger.Provides

/**
 * Provides AccountMenuViewModel scoped to AboutFragment. This is the same wiring as AboutDetailsModule
 * with a different owner.
 */
@Module
class AboutFragmentModule {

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
        aboutFragment: AboutFragment,
        aboutViewModelFactory: AboutViewModelFactory
    ): AccountMenuViewModel {
        // The factory runs only when AboutFragment has no stored AccountMenuViewModel, so rotation
        // reuses the existing one.
        return ViewModelProviders.of(
            aboutFragment, aboutViewModelFactory
        ).get(AccountMenuViewModel::class.java)
    }
}
