package com.melsanex.activities.account.di

import androidx.lifecycle.ViewModelProviders
import com.melsanex.Epoc
import com.melsanex.activities.account.repository.AccountRepository
import com.melsanex.activities.account.viewmodel.AbbreviationsViewModel
import com.melsanex.activities.account.views.SupportHomeFragment
import com.melsanex.analytics3.TrackerRegistry
import dagger.Module
import dagger.Provides

/**
 * Provides AbbreviationsViewModel for SupportHomeFragment, built with the three dependencies that
 * SupportViewModelFactory takes.
 */
@Module
class SupportHomeModule {

    @Provides
    fun provideSupportViewModelFactory(
        analyticsTrackingManager: TrackerRegistry,
        epoc: Epoc,
        accountRepository: AccountRepository
    ): SupportViewModelFactory {
        return SupportViewModelFactory(
            analyticsTrackingManager,
            epoc,
            accountRepository
        )
    }

    @Provides
    fun provideSupportViewModel(
        supportHomeFragment: SupportHomeFragment,
        supportViewModelFactory: SupportViewModelFactory
    ): AbbreviationsViewModel {
        // Scoped to the fragment, the factory is used only when no AbbreviationsViewModel exists yet.
        // The instance survives configuration changes.
        return ViewModelProviders.of(
            supportHomeFragment, supportViewModelFactory
        ).get(AbbreviationsViewModel::class.java)
    }
}
