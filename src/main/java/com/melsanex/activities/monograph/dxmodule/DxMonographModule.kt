/*
 * Builds the monograph screen's objects by hand. provideDxMonographRepository and
 * provideJtbdMonographHelper create the repository and the section resolver.
 * createDxMonographViewModelFactory bundles them with analytics, remote config and notes into a
 * factory. provideDxMonographViewModel then uses that factory to get the view model for the
 * activity, so the factory has to be built first.
 */
package com.melsanex.activities.monograph.dxmodule

import androidx.lifecycle.ViewModelProviders
import com.melsanex.Epoc
import com.melsanex.activities.monograph.dxrepository.DxMonographRepository
import com.melsanex.activities.monograph.dxmonograph.view.DxMonographActivity
import com.melsanex.activities.monograph.dxmonograph.view.DxMonographViewModel
import com.melsanex.activities.monograph.dxmonograph.view.DxMonographViewModelFactory
import com.melsanex.activities.monograph.notes.repository.MonographNotesRepository
import com.melsanex.analytics3.TrackerRegistry
import com.melsanex.monograph2.MonographSectionResolver
import com.melsanex.dx.data.DxDaoAccess
import com.melsanex.remoteconfig.util.RemoteConfigManager

class DxMonographModule {
    fun createDxMonographViewModelFactory(
        analyticsTrackingManager: TrackerRegistry,
        epoc: Epoc,
        dxMonographRepository: DxMonographRepository,
        remoteConfigManager: RemoteConfigManager,
        jtbdMonographHelper: MonographSectionResolver,
        monographNotesRepository: MonographNotesRepository
    ): DxMonographViewModelFactory {
        return DxMonographViewModelFactory(
            analyticsTrackingManager,
            epoc,
            dxMonographRepository,
            remoteConfigManager,
            jtbdMonographHelper,
            monographNotesRepository
        )
    }

    fun provideDxMonographViewModel(dxMonodraphActivity: DxMonographActivity, dxMonographViewModelFactory : DxMonographViewModelFactory): DxMonographViewModel {
        // The provider is scoped to the activity, so a later request from the same activity gets
        // the view model it already holds instead of calling the factory again.
        val viewModelProvider = ViewModelProviders.of(dxMonodraphActivity, dxMonographViewModelFactory)
        return viewModelProvider[DxMonographViewModel::class.java]
    }

    fun provideJtbdMonographHelper(): MonographSectionResolver {
        // Each call creates a new resolver; nothing in this class keeps or shares one.
        return MonographSectionResolver()
    }

    fun provideDxMonographRepository(
        dxDaoAccess: DxDaoAccess,
        remoteConfigManager: RemoteConfigManager,
        epoc: Epoc
    ): DxMonographRepository {
        return DxMonographRepository(dxDaoAccess, remoteConfigManager, epoc)
    }
}
