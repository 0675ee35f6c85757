/*
 * Builds DxListViewModel from the dependencies it holds. The Epoc instance fills the Application
 * parameter, so Epoc must be an Application.
 */
package com.melsanex.activities.list.dx.view

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.melsanex.Epoc
import com.melsanex.activities.dx.repository.DxListRepository
import com.melsanex.analytics3.TrackerRegistry
import com.melsanex.remoteconfig.util.RemoteConfigManager

class DxListViewModelFactory(
    private val analyticsTrackingManager : TrackerRegistry,
    private val epoc : Epoc,
    private val dxListRepository: DxListRepository,
    private val remoteConfigManager: RemoteConfigManager
): ViewModelProvider.NewInstanceFactory(){
    /**
     * modelClass is ignored and a DxListViewModel is always returned through an unchecked cast, so
     * requesting another class fails only where the result is used.
     */
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        return DxListViewModel(
            analyticsTrackingManager,
            epoc,
            dxListRepository,
            remoteConfigManager
        ) as T
    }
}
