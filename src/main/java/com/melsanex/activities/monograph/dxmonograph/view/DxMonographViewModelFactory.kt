/*
 * Builds DxMonographViewModel from the six dependencies passed to the constructor.
 */
package com.melsanex.activities.monograph.dxmonograph.view

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.melsanex.Epoc
import com.melsanex.activities.monograph.dxrepository.DxMonographRepository
import com.melsanex.activities.monograph.notes.repository.MonographNotesRepository
import com.melsanex.analytics3.TrackerRegistry
import com.melsanex.monograph2.MonographSectionResolver
import com.melsanex.remoteconfig.util.RemoteConfigManager

class DxMonographViewModelFactory(
    private val analyticsTrackingManager: TrackerRegistry,
    private val epoc: Epoc,
    private val dxMonographRepository: DxMonographRepository,
    private val remoteConfigManager: RemoteConfigManager,
    private val jtbdMonographHelper: MonographSectionResolver,
    private val monographNotesRepository: MonographNotesRepository
) :
    ViewModelProvider.NewInstanceFactory() {

    /**
     * The requested class is ignored: a DxMonographViewModel is always returned, so asking for any
     * other ViewModel type fails with a ClassCastException where the result is used.
     */
    @Suppress("unchecked_cast")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        return DxMonographViewModel(
            analyticsTrackingManager,
            epoc,
            dxMonographRepository,
            remoteConfigManager,
            jtbdMonographHelper,
            monographNotesRepository
        ) as T
    }
}
