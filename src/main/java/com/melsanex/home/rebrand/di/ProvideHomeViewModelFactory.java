/*
 * Assembles the HomeViewModelFactory by forwarding eleven collaborators, in the order received, to
 * HomeModule's createModelFactory; the null check throws NullPointerException if the module
 * returns null.
 */
package com.melsanex.home.rebrand.di;

import com.melsanex.Epoc;
import com.melsanex.activities.cme.CmeAnalytics;
import com.melsanex.activities.notification.NotificationManager2;
import com.melsanex.analytics3.TrackerRegistry;
import com.melsanex.cme.CmeRepository;
import com.melsanex.appconfig.AppConfigManager;
import com.melsanex.core.ContentDownloadApi;
import com.melsanex.core.NavigationManager;
import com.melsanex.remoteconfig.util.RemoteConfigManager;
import com.melsanex.util.FavoritesTracker;
import com.leanplum.LeanplumInbox;

import dagger.internal.Preconditions;

public final class ProvideHomeViewModelFactory {
  /**
   * Arguments are positional, so a new dependency must be added both here and in the
   * createModelFactory call at the matching position; userPreferenceOperations is the
   * FavoritesTracker, the same type ProvideHomeNavFactory supplies.
   */
  public static HomeViewModelFactory provideHomeViewModel(HomeModule module, TrackerRegistry trackerRegistry,
      NavigationManager navigationManager, RemoteConfigManager remoteConfigManager,
      FavoritesTracker userPreferenceOperations, AppConfigManager appConfigManager, Epoc epoc,
      NotificationManager2 notificationManager, ContentDownloadApi contentDownloadApi,
      LeanplumInbox leanplumInbox, CmeAnalytics cmeAnalytics, CmeRepository cmeRepository) {
    return Preconditions.checkNotNull(module.createModelFactory(trackerRegistry, navigationManager, remoteConfigManager, userPreferenceOperations, appConfigManager, epoc, notificationManager, contentDownloadApi, leanplumInbox, cmeAnalytics, cmeRepository), "Cannot return null from a non-@Nullable @Provides method");
  }
}
