/*
 * Creates SpecialtyDocAlertListViewModel from seven dependencies held since construction, acting
 * as the ViewModelProvider factory for the doc alerts list screen.
 */
package com.melsanex.specialty.factory

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.melsanex.Epoc
import com.melsanex.activities.notification.NotificationManager2
import com.melsanex.analytics3.TrackerRegistry
import com.melsanex.appconfig.AppConfigManager
import com.melsanex.bff.SpecialtyService
import com.melsanex.core.ContentDownloadApi
import com.melsanex.remoteconfig.util.RemoteConfigManager
import com.melsanex.home.tiles.SpecialtyDocAlertListViewModel

/**
 * The fields are only stored and forwarded, so the same instances go into every view model this
 * factory creates.
 */
class SpecialtyDocAlertsListViewModelFactory(
    private val specialtyRepository: SpecialtyService,
    private val analyticsTrackingManager: TrackerRegistry,
    private val epoc: Epoc,
    private val configManager: AppConfigManager,
    private val remoteConfigManager: RemoteConfigManager,
    private val newsDisplayManager: NotificationManager2,
    private val webService: ContentDownloadApi

    ) : ViewModelProvider.NewInstanceFactory() {

    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // Whatever class is requested, the result is a new SpecialtyDocAlertListViewModel cast to
        // T.
        return SpecialtyDocAlertListViewModel(specialtyRepository, analyticsTrackingManager, epoc,configManager,remoteConfigManager,newsDisplayManager,webService) as T
    }
}
