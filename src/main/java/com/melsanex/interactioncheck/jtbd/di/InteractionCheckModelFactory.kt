/*
 * Builds the interaction home view model from the analytics tracker, the InteractionChecker,
 * selected-drug preferences and Epoc. The same collaborator instances go into every model it
 * creates, and a ViewModelProvider calls create only when the activity has no stored model.
 */
package com.melsanex.interactioncheck.jtbd.di

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.melsanex.Epoc
import com.melsanex.analytics3.TrackerRegistry
import com.melsanex.interactioncheck.jtbd.selection.InteractionChecker
import com.melsanex.interactioncheck.jtbd.selection.SelectedDrugsPreferences
import com.melsanex.interactioncheck.jtbd.viewmodel.InteractionHomeViewModel

class InteractionCheckModelFactory(
    private val analyticsTrackingManager: TrackerRegistry,
    private val interactionCheckUtil: InteractionChecker,
    private val interactionCheckPreferenceManager: SelectedDrugsPreferences, private val epoc: Epoc
) :
    ViewModelProvider.NewInstanceFactory() {
    /**
     * modelClass is ignored, so any request yields an InteractionHomeViewModel under an unchecked
     * cast to the erased T.
     */
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        return InteractionHomeViewModel(
            analyticsTrackingManager, interactionCheckUtil,
            interactionCheckPreferenceManager, epoc
        ) as T
    }
}
