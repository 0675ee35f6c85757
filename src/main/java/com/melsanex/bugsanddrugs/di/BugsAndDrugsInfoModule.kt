/*
 * Supplies the info screen's view model. The factory holds the repository, tracker registry and
 * Epoc, and provideInfoViewModel passes the factory to ViewModelProviders for the fragment.
 */
package com.melsanex.bugsanddrugs.di

import androidx.lifecycle.ViewModelProviders
import com.melsanex.Epoc
import com.melsanex.analytics3.TrackerRegistry
import com.melsanex.bugsanddrugs.repository.BugsAndDrugsRepository
import com.melsanex.bugsanddrugs.view.BugsAndDrugsInfoFragment
import com.melsanex.bugsanddrugs.viewmodel.BugsAndDrugsInfoViewModel

class BugsAndDrugsInfoModule {

    fun provideInfoViewModelFactory(
        bugsAndDrugsRepository: BugsAndDrugsRepository,
        analyticsTrackingManager: TrackerRegistry,
        epoc: Epoc
    ): InfoViewModelFactory {
        return InfoViewModelFactory(bugsAndDrugsRepository, analyticsTrackingManager, epoc)
    }

    fun provideInfoViewModel(bugsAndDrugsInfoFragment: BugsAndDrugsInfoFragment, bugsAndDrugsInfoViewModelFactory: InfoViewModelFactory): BugsAndDrugsInfoViewModel {
        // The view model is scoped to the fragment, so the factory runs only the first time for
        // that scope; repeated calls return the same BugsAndDrugsInfoViewModel.
        return ViewModelProviders.of(bugsAndDrugsInfoFragment, bugsAndDrugsInfoViewModelFactory).get(BugsAndDrugsInfoViewModel::class.java)
    }
}
