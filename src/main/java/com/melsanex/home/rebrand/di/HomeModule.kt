/*
 * A Dagger module that supplies the home screen's view model and its helpers. createModelFactory
 * gathers the injected services into a HomeViewModelFactory, and createHomeViewModel passes that
 * factory to ViewModelProviders, scoped to EpocHomeActivity. FavoritesTracker and
 * NavigationManager are built here with their no-argument constructors and can satisfy the
 * matching parameters of createModelFactory.
 */
package com.melsanex.home.rebrand.di

import androidx.lifecycle.ViewModelProviders
import com.melsanex.Epoc
import com.melsanex.activities.cme.CmeAnalytics
import com.melsanex.activities.notification.NotificationManager2
import com.melsanex.analytics3.TrackerRegistry
import com.melsanex.appconfig.AppConfigManager
import com.melsanex.core.ContentDownloadApi
import com.melsanex.core.NavigationManager
import com.melsanex.cme.CmeRepository
import com.melsanex.home.rebrand.EpocHomeActivity
import com.melsanex.home.rebrand.homescreen.HomeViewModel
import com.melsanex.remoteconfig.util.RemoteConfigManager
import com.melsanex.util.FavoritesTracker
import com.leanplum.LeanplumInbox
import dagger.Module
import dagger.Provides

@Module
class HomeModule {

    @Provides
    fun createModelFactory(analyticsTrackingManager: TrackerRegistry,
                           navigationManager: NavigationManager,
                           remoteConfigManager: RemoteConfigManager,
                           favouriteUtils: FavoritesTracker,
                           configManager: AppConfigManager,
                           epoc: Epoc,
                           newsDisplayManager: NotificationManager2,
                           webService: ContentDownloadApi,
                           inbox: LeanplumInbox,
                           cmeHelper: CmeAnalytics,
                           repository: CmeRepository
    ): HomeViewModelFactory {
        return HomeViewModelFactory(analyticsTrackingManager,
                navigationManager, remoteConfigManager,
                favouriteUtils, configManager, epoc, newsDisplayManager, webService, inbox, cmeHelper,repository)
    }

    @Provides
    fun createHomeViewModel(activity: EpocHomeActivity,
                            modelFactory: HomeViewModelFactory
    ): HomeViewModel {
        // The factory runs only when the activity's ViewModelStore has no HomeViewModel yet.
        // Otherwise the stored instance is returned, so every injection within the same activity,
        // including after a configuration change, gets the same view model.
        return ViewModelProviders.of(activity, modelFactory).get(HomeViewModel::class.java)
    }

    /**
     * This provider has no scope annotation, so each injection point receives a new instance.
     */
    @Provides
    fun createFavouriteUtils(): FavoritesTracker {
        return FavoritesTracker()
    }

    @Provides
    fun createNavigationManager(): NavigationManager {
        return NavigationManager()
    }
}
