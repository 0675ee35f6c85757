/*
 * Returns a new MonographErrorViewModel built with the given TrackerRegistry whatever class is
 * requested, so it fits only requests for that class.
 */
package com.melsanex.activities.monograph.error

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.melsanex.analytics3.TrackerRegistry

class MonographLoadViewModelFactory(
    private val analyticsManager: TrackerRegistry
) : ViewModelProvider.NewInstanceFactory() {

    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        return MonographErrorViewModel(analyticsManager) as T
    }
}
