/*
 * Supplies MonographNotesViewModel to a ViewModelProvider, passing Epoc as the view model's
 * Application; the view model later reads its content location and navigation item from there.
 */
package com.melsanex.activities.monograph.notes.view

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.melsanex.Epoc
import com.melsanex.activities.monograph.notes.repository.MonographNotesRepository
import com.melsanex.analytics3.TrackerRegistry

class MonographNotesViewModelFactory(private val analyticsTrackingManager: TrackerRegistry,
                                     private val epoc: Epoc, private val repository: MonographNotesRepository) : ViewModelProvider.NewInstanceFactory() {
    /**
     * Returns a MonographNotesViewModel whatever modelClass is requested, so the unchecked cast
     * holds only when the caller asks for that class.
     */
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>) : T {
        return MonographNotesViewModel(analyticsTrackingManager, epoc, repository) as T
    }
}
