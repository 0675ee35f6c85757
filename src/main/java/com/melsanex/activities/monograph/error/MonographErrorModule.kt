/*
 * Builds the error screen's view-model factory from a TrackerRegistry and uses it to get a
 * MonographErrorViewModel scoped to the activity. ViewModelProviders returns the existing instance
 * if one was already created for that activity.
 */
package com.melsanex.activities.monograph.error

import androidx.lifecycle.ViewModelProviders
import com.melsanex.analytics3.TrackerRegistry

class MonographErrorModule {

    fun createViewModelFactory(trackingManager: TrackerRegistry): MonographLoadViewModelFactory {
        return MonographLoadViewModelFactory(trackingManager)
    }

    fun createErrorViewModel(
        activity: MonographLoadErrorActivity,
        viewModelFactory: MonographLoadViewModelFactory
    ): MonographErrorViewModel {
        return ViewModelProviders.of(activity, viewModelFactory).get(MonographErrorViewModel::class.java)
    }
}
