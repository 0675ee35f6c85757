/*
 * Creates HomeViewModel instances for ViewModelProvider, holding the dependencies that HomeModule
 * injects until the provider asks for a new view model.
 */
package com.melsanex.home.rebrand.di

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.melsanex.Epoc
import com.melsanex.activities.cme.CmeAnalytics
import com.melsanex.activities.notification.NotificationManager2
import com.melsanex.analytics3.TrackerRegistry
import com.melsanex.appconfig.AppConfigManager
import com.melsanex.core.ContentDownloadApi
import com.melsanex.core.NavigationManager
import com.melsanex.cme.CmeRepository
import com.melsanex.home.rebrand.homescreen.HomeViewModel
import com.melsanex.remoteconfig.util.RemoteConfigManager
import com.melsanex.util.FavoritesTracker
import com.leanplum.LeanplumInbox

class HomeViewModelFactory(private val analyticsTrackingManager: TrackerRegistry,
                           private val navigationManager: NavigationManager,
                           private val remoteConfigManager: RemoteConfigManager,
                           private val favouriteUtils: FavoritesTracker,
                           private val configManager: AppConfigManager,
                           private val epoc: Epoc,
                           private val newsDisplayManager: NotificationManager2,
                           private val webService: ContentDownloadApi,
                           private val inbox: LeanplumInbox,
                           private val cmeHelper: CmeAnalytics,
                           private val repository: CmeRepository
) : ViewModelProvider.NewInstanceFactory() {
    /**
     * modelClass is ignored and a HomeViewModel is always built and cast to T, so this factory
     * must be requested only for HomeViewModel. The provider calls this only when it has no stored
     * instance for the owner.
     */
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        return HomeViewModel(analyticsTrackingManager, navigationManager, remoteConfigManager,
                favouriteUtils, configManager, epoc, newsDisplayManager, webService) as T
    }
}
