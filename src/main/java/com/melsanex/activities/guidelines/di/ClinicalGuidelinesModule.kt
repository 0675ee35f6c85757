/*
 * Builds the guidelines view model factory from the tracker registry and Epoc, then uses it to get
 * the GuidelinesViewModel for the guidelines activity.
 */
package com.melsanex.activities.guidelines.di

import androidx.lifecycle.ViewModelProviders
import com.melsanex.Epoc
import com.melsanex.activities.guidelines.views.ClinicalGuidelinesActivityV2
import com.melsanex.activities.guidelines.views.GuidelinesViewModel
import com.melsanex.activities.guidelines.views.GuidelinesViewModelFactory
import com.melsanex.analytics3.TrackerRegistry

class ClinicalGuidelinesModule {

    fun provideClinicalGuidelinesViewModelFactory(analyticsTrackingManager: TrackerRegistry, epoc: Epoc) =
        GuidelinesViewModelFactory(analyticsTrackingManager, epoc)

    /**
     * ViewModelProviders scopes the view model to the activity, so the factory builds one only
     * when that activity has none yet.
     */
    fun provideClinicalGuidelinesViewModel(
        clinicalGuidelinesActivity: ClinicalGuidelinesActivityV2,
        clinicalGuidelinesViewModelFactory: GuidelinesViewModelFactory
    ): GuidelinesViewModel = ViewModelProviders.of(clinicalGuidelinesActivity, clinicalGuidelinesViewModelFactory)
        .get(GuidelinesViewModel::class.java)
}
