/*
 * Dagger module that builds the Dx list screen's dependencies in a chain. DxDaoAccess and Epoc
 * make the repository. The repository joins the tracker registry, Epoc and remote config in the
 * view model factory. The factory, together with the DxListActivity, yields the view model.
 */
package com.melsanex.activities.dx.module

import androidx.lifecycle.ViewModelProviders
import com.melsanex.Epoc
import com.melsanex.activities.dx.repository.DxListRepository
import com.melsanex.activities.list.dx.view.DxListActivity
import com.melsanex.activities.list.dx.view.DxListViewModel
import com.melsanex.activities.list.dx.view.DxListViewModelFactory
import com.melsanex.analytics3.TrackerRegistry
import com.melsanex.dx.data.DxDaoAccess
import com.melsanex.remoteconfig.util.RemoteConfigManager
import dagger.Module
import dagger.Provides

@Module
class DxListModule {

    @Provides
    fun provideDxListRepository(dxDaoAccess: DxDaoAccess, epoc: Epoc) = DxListRepository(dxDaoAccess,epoc)

    @Provides
    fun provideDxListViewModelFactory(
        analyticsTrackingManager: TrackerRegistry,
        epoc: Epoc,
        dxListRepository: DxListRepository,
        remoteConfigManager: RemoteConfigManager
    ) = DxListViewModelFactory(
        analyticsTrackingManager,
        epoc,
        dxListRepository,
        remoteConfigManager
    )

    /**
     * Scoped to the activity: the factory creates a DxListViewModel only the first time, and later
     * calls return the retained instance.
     */
    @Provides
    fun provideDxListViewModel(
        dxListActivity: DxListActivity,
        dxListViewModelFactory: DxListViewModelFactory
    ) =
        ViewModelProviders.of(dxListActivity, dxListViewModelFactory).get(DxListViewModel::class.java)

}
