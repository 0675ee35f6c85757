/*
 * Builds the alternatives view model from the analytics tracker, selected-drug preferences and
 * Epoc, so a ViewModelProvider can create a model that needs constructor arguments.
 */
package com.melsanex.interactioncheck.jtbd.di

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.melsanex.Epoc
import com.melsanex.analytics3.TrackerRegistry
import com.melsanex.interactioncheck.jtbd.selection.SelectedDrugsPreferences
import com.melsanex.interactioncheck.jtbd.viewmodel.AlternativesViewModel

class AlternativesModelFactory(
    private val analyticsTrackingManager: TrackerRegistry,
    private val interactionCheckPreferenceManager: SelectedDrugsPreferences, private val epoc: Epoc
) :
    ViewModelProvider.NewInstanceFactory() {
    /**
     * Whatever class is requested, an AlternativesViewModel comes back under an unchecked cast to
     * the erased T.
     */
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        return AlternativesViewModel(
            analyticsTrackingManager,
            interactionCheckPreferenceManager, epoc
        ) as T
    }
}
