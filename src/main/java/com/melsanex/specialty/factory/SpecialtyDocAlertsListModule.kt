/*
 * Wires the specialty doc alerts list screen for Dagger. The REST service is wrapped in a
 * SpecialtyService, and that service plus six other injected dependencies go into the list view
 * model factory. The factory is then used to obtain the view model held for
 * SpecialtyDocAlertsListViewActivity.
 */
package com.melsanex.specialty.factory

import androidx.lifecycle.ViewModelProviders
import com.melsanex.Epoc
import com.melsanex.activities.notification.NotificationManager2
import com.melsanex.analytics3.TrackerRegistry
import com.melsanex.appconfig.AppConfigManager
import com.melsanex.bff.SpecialtyService
import com.melsanex.core.ContentDownloadApi
import com.melsanex.rest.sdk.rest.SpecialtyRestService
import com.melsanex.remoteconfig.util.RemoteConfigManager
import com.melsanex.specialitydocalerts.view.SpecialtyDocAlertsListViewActivity
import com.melsanex.home.tiles.SpecialtyDocAlertListViewModel
import dagger.Module
import dagger.Provides

@Module
class SpecialtyDocAlertsListModule {


    /**
     * Unscoped like the contents module's provider, so each injection gets a fresh
     * SpecialtyService.
     */
    @Provides
    fun provideSpecialtyRepository(specialtyRestService: SpecialtyRestService) : SpecialtyService {
        return SpecialtyService(specialtyRestService)
    }

    @Provides
    fun provideDocAlertsListViewModelFactory(
        specialtyRepository: SpecialtyService,
        analyticsTrackingManager: TrackerRegistry,
        epoc: Epoc,
        configManager: AppConfigManager,
        remoteConfigManager : RemoteConfigManager,
        newsDisplayManager : NotificationManager2,
        webService: ContentDownloadApi
    ): SpecialtyDocAlertsListViewModelFactory {
        // Arguments are passed by position, so their order must match the factory's constructor:
        // repository, tracker, Epoc, config, remote config, notification manager, download API.
        return SpecialtyDocAlertsListViewModelFactory(specialtyRepository,analyticsTrackingManager,epoc,configManager,remoteConfigManager,newsDisplayManager,webService)
    }


    @Provides
   fun provideDocAlertsListViewModel(docAlertsListViewActivity: SpecialtyDocAlertsListViewActivity, specialtyDocAlertListViewModelFactory: SpecialtyDocAlertsListViewModelFactory) : SpecialtyDocAlertListViewModel {
        return ViewModelProviders.of(docAlertsListViewActivity,specialtyDocAlertListViewModelFactory).get(SpecialtyDocAlertListViewModel::class.java)
    }
}
