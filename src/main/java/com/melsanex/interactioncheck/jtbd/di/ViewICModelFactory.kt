/*
 * Builds the interaction view model from the analytics tracker, the InteractionChecker,
 * selected-drug preferences and Epoc held as fields, so a ViewModelProvider can create a model
 * that needs constructor arguments.
 */
package com.melsanex.interactioncheck.jtbd.di

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.melsanex.Epoc
import com.melsanex.analytics3.TrackerRegistry
import com.melsanex.interactioncheck.jtbd.selection.InteractionChecker
import com.melsanex.interactioncheck.jtbd.selection.SelectedDrugsPreferences
import com.melsanex.interactioncheck.jtbd.viewmodel.InteractionViewModel

class ViewICModelFactory(
    private val analyticsTrackingManager: TrackerRegistry,
    private val interactionCheckUtil: InteractionChecker,
    private val interactionCheckPreferenceManager: SelectedDrugsPreferences,
    private val epoc: Epoc
) : ViewModelProvider.NewInstanceFactory() {
    /**
     * modelClass is never checked; every call returns a new InteractionViewModel under an
     * unchecked cast to the erased T.
     */
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        return InteractionViewModel(
            analyticsTrackingManager, interactionCheckUtil,
            interactionCheckPreferenceManager, epoc
        ) as T
    }
}
