/*
 * Supplies what the detail screen needs. The factory holds the repository, tracker registry and
 * Epoc for BugsAndDrugsViewModel, and provideDetailViewModel gets the view model through that
 * factory.
 */
package com.melsanex.bugsanddrugs.di

import androidx.lifecycle.ViewModelProviders
import com.melsanex.Epoc
import com.melsanex.analytics3.TrackerRegistry
import com.melsanex.bugsanddrugs.repository.BugsAndDrugsRepository
import com.melsanex.bugsanddrugs.view.BugsAndDrugsDetailActivity
import com.melsanex.bugsanddrugs.viewmodel.BugsAndDrugsViewModel

class BugsAndDrugsDetailModule {

    fun provideDetailViewModelFactory(
        bugsAndDrugsRepository: BugsAndDrugsRepository,
        analyticsTrackingManager: TrackerRegistry,
        epoc: Epoc
    ): BugsAndDrugsViewModelFactory {
        return BugsAndDrugsViewModelFactory(bugsAndDrugsRepository, analyticsTrackingManager, epoc)
    }

    fun provideDetailViewModel(bugsAndDrugsDetailActivity: BugsAndDrugsDetailActivity, bugsAndDrugsViewModelFactory: BugsAndDrugsViewModelFactory): BugsAndDrugsViewModel {
        // ViewModelProviders scopes the view model to the activity, so the factory runs only when
        // that activity has no BugsAndDrugsViewModel yet; later calls return the stored one.
        return ViewModelProviders.of(bugsAndDrugsDetailActivity, bugsAndDrugsViewModelFactory).get(BugsAndDrugsViewModel::class.java)
    }
}
