/*
 * Builds MedStudentMEHelpViewModel, with the Epoc instance filling the Application parameter.
 */
package com.melsanex.activities.medstudentoffer

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.melsanex.Epoc
import com.melsanex.analytics3.TrackerRegistry

class MedStudentMEHelpViewModelFactory(
    private val analyticsTrackingManager: TrackerRegistry,
    private val epoc: Epoc
) : ViewModelProvider.NewInstanceFactory() {
    /**
     * modelClass is ignored, and the result is cast unchecked to T.
     */
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        return MedStudentMEHelpViewModel(
           analyticsTrackingManager,
           epoc
        ) as T
    }
}
