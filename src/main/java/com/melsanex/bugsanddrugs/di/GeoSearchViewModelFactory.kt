/*
 * Creates BugsAndDrugsGeoSearchViewModel instances from the repository, tracker registry and Epoc
 * it was given.
 */
package com.melsanex.bugsanddrugs.di

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.melsanex.Epoc
import com.melsanex.analytics3.TrackerRegistry
import com.melsanex.bugsanddrugs.repository.BugsAndDrugsRepository
import com.melsanex.bugsanddrugs.viewmodel.BugsAndDrugsGeoSearchViewModel

@Suppress("UNCHECKED_CAST")
class GeoSearchViewModelFactory(
    private val bugsAndDrugsRepository: BugsAndDrugsRepository,
    private val analyticsTrackingManager: TrackerRegistry,
    private val epoc: Epoc
) : ViewModelProvider.NewInstanceFactory() {

    /**
     * Returns a new BugsAndDrugsGeoSearchViewModel whatever class is requested and casts it to T,
     * hence the suppressed unchecked-cast warning.
     */
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        return BugsAndDrugsGeoSearchViewModel(bugsAndDrugsRepository, analyticsTrackingManager, epoc) as T
    }
}
