/*
 * Builds the drug search view model from the analytics tracker, remote config, selected-drug
 * preferences and Epoc passed in at construction. The same collaborator instances go into every
 * model it creates, and a ViewModelProvider calls create only when the owner has no such model
 * yet.
 */
package com.melsanex.interactioncheck.jtbd.di

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.melsanex.Epoc
import com.melsanex.analytics3.TrackerRegistry
import com.melsanex.interactioncheck.jtbd.selection.SelectedDrugsPreferences
import com.melsanex.interactioncheck.jtbd.viewmodel.DrugSearchViewModel
import com.melsanex.remoteconfig.util.RemoteConfigManager

class AddDrugModelFactory(
    private val analyticsTrackingManager: TrackerRegistry,
    private val remoteConfigManager:     RemoteConfigManager,
    private val interactionCheckPreferenceManager: SelectedDrugsPreferences, private val epoc: Epoc
) :
    ViewModelProvider.NewInstanceFactory() {
    /**
     * modelClass is never read, so every request gets a new DrugSearchViewModel; the cast is
     * unchecked because T is erased at runtime.
     */
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        return DrugSearchViewModel(
            analyticsTrackingManager,
            remoteConfigManager,
            interactionCheckPreferenceManager,
            epoc
        ) as T
    }
}
