/*
 * Supplies the help activity's view model: a factory is built from the tracker registry and the
 * Epoc instance, and the provider passes it to the androidx ViewModelProviders to get a
 * MedStudentMEHelpViewModel scoped to the activity.
 */
package com.melsanex.activities.medstudentoffer.viewmodel

import androidx.lifecycle.ViewModelProviders
import com.melsanex.Epoc
import com.melsanex.activities.medstudentoffer.MedStudentMEHelpActivity
import com.melsanex.activities.medstudentoffer.MedStudentMEHelpViewModel
import com.melsanex.activities.medstudentoffer.MedStudentMEHelpViewModelFactory
import com.melsanex.analytics3.TrackerRegistry

class MedStudentMEHelpModule {

    fun provideMedStudentMEHelpViewModel(
        medStudentMEHelpActivity: MedStudentMEHelpActivity,
        medStudentMEHelpViewModelFactory: MedStudentMEHelpViewModelFactory
    ): MedStudentMEHelpViewModel {
        // ViewModelProviders hands back the instance already held for this activity, for example
        // after a rotation, and calls the factory only when it holds none.
        return ViewModelProviders.of(
            medStudentMEHelpActivity,
            medStudentMEHelpViewModelFactory
        ).get(MedStudentMEHelpViewModel::class.java)
    }

    fun createMedStudentMEHelpViewModelFactory(
        analyticsTrackingManager: TrackerRegistry,
        epoc: Epoc
    ) = MedStudentMEHelpViewModelFactory(
        analyticsTrackingManager,
        epoc
    )

}
