/*
 * Supplies GuidelinesViewModel instances to ViewModelProvider and passes the epoc object in as the
 * Application; create ignores modelClass and casts the result to whatever T was requested.
 */
package com.melsanex.activities.guidelines.views

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.melsanex.Epoc
import com.melsanex.analytics3.TrackerRegistry

class GuidelinesViewModelFactory(
    private val analyticsTrackingManager: TrackerRegistry, private val epoc: Epoc) : ViewModelProvider.NewInstanceFactory() {

    override fun <T:ViewModel> create(modelClass:Class<T>):T {
        return GuidelinesViewModel(analyticsTrackingManager, epoc) as T
    }
}
