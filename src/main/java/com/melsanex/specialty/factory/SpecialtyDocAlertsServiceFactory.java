/*
 * Dagger factory for the SpecialtyDocAlertsListViewModelFactory. On each get() it pulls seven
 * dependencies from their providers: the SpecialtyService, TrackerRegistry, Epoc,
 * AppConfigManager, RemoteConfigManager, NotificationManager2 and ContentDownloadApi. It passes
 * them in that order through the static provideDocAlertsService to the module's
 * provideDocAlertsListViewModelFactory. The SpecialtyService is the type
 * SpecialtyDocAlertsRepositoryFactory supplies from the same module. The result is what
 * SpecialtyDocAlertsListFactory takes to build the list view model.
 */
package com.melsanex.specialty.factory;

import com.melsanex.Epoc;
import com.melsanex.activities.notification.NotificationManager2;
import com.melsanex.appconfig.AppConfigManager;
import com.melsanex.analytics3.TrackerRegistry;
import com.melsanex.bff.SpecialtyService;
import com.melsanex.core.ContentDownloadApi;
import com.melsanex.remoteconfig.util.RemoteConfigManager;

import javax.inject.Provider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class SpecialtyDocAlertsServiceFactory implements Factory<SpecialtyDocAlertsListViewModelFactory> {
  private final SpecialtyDocAlertsListModule module;

  private final Provider<SpecialtyService> specialtyRepositoryProvider;

  private final Provider<TrackerRegistry> trackerRegistryProvider;

  private final Provider<Epoc> contextProvider;

  private final Provider<AppConfigManager> appConfigManagerProvider;

  private final Provider<RemoteConfigManager> remoteConfigManagerProvider;

  private final Provider<NotificationManager2> notificationManagerProvider;

  private final Provider<ContentDownloadApi> contentDownloadApiProvider;

  /**
   * The constructor only stores the module and providers; nothing is requested until get() runs.
   */
  public SpecialtyDocAlertsServiceFactory(SpecialtyDocAlertsListModule module,
      Provider<SpecialtyService> specialtyRepositoryProvider,
      Provider<TrackerRegistry> trackerRegistryProvider, Provider<Epoc> contextProvider,
      Provider<AppConfigManager> appConfigManagerProvider,
      Provider<RemoteConfigManager> remoteConfigManagerProvider,
      Provider<NotificationManager2> notificationManagerProvider,
      Provider<ContentDownloadApi> contentDownloadApiProvider) {
    this.module = module;
    this.specialtyRepositoryProvider = specialtyRepositoryProvider;
    this.trackerRegistryProvider = trackerRegistryProvider;
    this.contextProvider = contextProvider;
    this.appConfigManagerProvider = appConfigManagerProvider;
    this.remoteConfigManagerProvider = remoteConfigManagerProvider;
    this.notificationManagerProvider = notificationManagerProvider;
    this.contentDownloadApiProvider = contentDownloadApiProvider;
  }

  @Override
  public SpecialtyDocAlertsListViewModelFactory get() {
    // Java evaluates the arguments left to right, so the providers are called in parameter order
    // and each dependency is built before the next one is requested.
    return provideDocAlertsService(module, specialtyRepositoryProvider.get(), trackerRegistryProvider.get(), contextProvider.get(), appConfigManagerProvider.get(), remoteConfigManagerProvider.get(), notificationManagerProvider.get(), contentDownloadApiProvider.get());
  }

  public static SpecialtyDocAlertsListViewModelFactory provideDocAlertsService(
      SpecialtyDocAlertsListModule instance, SpecialtyService specialtyRepository,
      TrackerRegistry trackerRegistry, Epoc context, AppConfigManager appConfigManager,
      RemoteConfigManager remoteConfigManager, NotificationManager2 notificationManager,
      ContentDownloadApi contentDownloadApi) {
    // The module's result is checked for null, and a null result throws a NullPointerException
    // with the quoted message.
    return Preconditions.checkNotNull(instance.provideDocAlertsListViewModelFactory(specialtyRepository, trackerRegistry, context, appConfigManager, remoteConfigManager, notificationManager, contentDownloadApi), "Cannot return null from a non-@Nullable @Provides method");
  }
}
