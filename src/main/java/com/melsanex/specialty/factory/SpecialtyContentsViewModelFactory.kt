/*
 * Builds SpecialtyDocAlertContentViewModel from the three dependencies it holds, for Android's
 * ViewModelProvider.
 */
package com.melsanex.specialty.factory

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.melsanex.Epoc
import com.melsanex.analytics3.TrackerRegistry
import com.melsanex.bff.SpecialtyService
import com.melsanex.home.tiles.SpecialtyDocAlertContentViewModel

class SpecialtyContentsViewModelFactory (
    private val specialtyRepository: SpecialtyService,
    private val analyticsTrackingManager: TrackerRegistry,
    private val epoc: Epoc
) :  ViewModelProvider.NewInstanceFactory() {

    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // modelClass is ignored: every call creates a new SpecialtyDocAlertContentViewModel and
        // casts it to the requested T.
        return SpecialtyDocAlertContentViewModel(specialtyRepository,analyticsTrackingManager,epoc) as T
    }
}
