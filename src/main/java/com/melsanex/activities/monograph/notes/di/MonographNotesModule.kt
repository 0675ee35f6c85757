/*
 * Builds the monograph notes objects in a chain: createRepository wraps Epoc in a
 * MonographNotesRepository, and provideViewModelFactory hands that repository, the tracker
 * registry and Epoc to a factory. provideViewModel then asks the activity's ViewModelProvider for
 * a MonographNotesViewModel through that factory.
 */
package com.melsanex.activities.monograph.notes.di

import androidx.lifecycle.ViewModelProviders
import com.melsanex.Epoc
import com.melsanex.activities.monograph.notes.repository.MonographNotesRepository
import com.melsanex.activities.monograph.notes.view.MonographNotesActivity
import com.melsanex.activities.monograph.notes.view.MonographNotesViewModel
import com.melsanex.activities.monograph.notes.view.MonographNotesViewModelFactory
import com.melsanex.analytics3.TrackerRegistry

class MonographNotesModule {

    fun createRepository(epoc: Epoc) : MonographNotesRepository {
        return MonographNotesRepository(epoc)
    }

    /**
     * ViewModelProviders keeps one instance per activity store, so the factory runs only when none
     * exists yet; later calls return the stored view model.
     */
    fun provideViewModel(monographNotesActivity: MonographNotesActivity, monographNotesViewModelFactory: MonographNotesViewModelFactory) : MonographNotesViewModel {
        return ViewModelProviders.of(monographNotesActivity, monographNotesViewModelFactory).get(MonographNotesViewModel::class.java)
    }

    fun provideViewModelFactory(analyticsTrackingManager: TrackerRegistry, epoc: Epoc, monographNotesRepository: MonographNotesRepository) : MonographNotesViewModelFactory {
        return MonographNotesViewModelFactory(analyticsTrackingManager, epoc, monographNotesRepository)
    }
}
