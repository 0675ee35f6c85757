/*
 * Supplies the BugsAndDrugsGeoSearchViewModel for the landing activity. A
 * GeoSearchViewModelFactory holds the repository, tracker registry and Epoc, and
 * provideGeoSearchViewModel hands that factory to ViewModelProviders.
 */
package com.melsanex.bugsanddrugs.di

import androidx.lifecycle.ViewModelProviders
import com.melsanex.Epoc
import com.melsanex.analytics3.TrackerRegistry
import com.melsanex.bugsanddrugs.repository.BugsAndDrugsRepository
import com.melsanex.bugsanddrugs.view.BugsAndDrugsLandingActivity
import com.melsanex.bugsanddrugs.viewmodel.BugsAndDrugsGeoSearchViewModel

class GeoSearchModule {

    fun provideGeoSearchViewModelFactory(
        bugsAndDrugsRepository: BugsAndDrugsRepository,
        analyticsTrackingManager: TrackerRegistry,
        epoc: Epoc
    ): GeoSearchViewModelFactory {
        return GeoSearchViewModelFactory(bugsAndDrugsRepository, analyticsTrackingManager, epoc)
    }

    fun provideGeoSearchViewModel(
        bugsAndDrugsLandingActivity: BugsAndDrugsLandingActivity,
        bugsAndDrugsGeoSearchViewModelFactory: GeoSearchViewModelFactory
    ): BugsAndDrugsGeoSearchViewModel {
        // The view model is scoped to the activity, so the factory creates it only when the
        // activity has none yet, and the same instance is returned afterwards, including across
        // configuration changes.
        return ViewModelProviders.of(bugsAndDrugsLandingActivity, bugsAndDrugsGeoSearchViewModelFactory)
            .get(BugsAndDrugsGeoSearchViewModel::class.java)
    }
}
