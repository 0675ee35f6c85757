/*
 * Supplies GeoSearchViewModelFactory by passing a BugsAndDrugsRepository, a TrackerRegistry and an
 * Epoc to GeoSearchModule.provideGeoSearchViewModelFactory. On each call, get() resolves the three
 * providers in that order, and the static method throws NullPointerException if the module returns
 * null. The result is the factory that LandingPresenterProvider combines with the landing
 * activity.
 */
package com.melsanex.bugsanddrugs.di;

import com.melsanex.Epoc;
import com.melsanex.analytics3.TrackerRegistry;
import com.melsanex.bugsanddrugs.repository.BugsAndDrugsRepository;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ServiceProvider implements Factory<GeoSearchViewModelFactory> {
  private final GeoSearchModule module;

  private final Provider<BugsAndDrugsRepository> bugsAndDrugsRepositoryProvider;

  /**
   * TrackerRegistry is the same type that the two other view model factory providers take.
   */
  private final Provider<TrackerRegistry> trackerRegistryProvider;

  private final Provider<Epoc> healthEProvider;

  public ServiceProvider(GeoSearchModule module,
      Provider<BugsAndDrugsRepository> bugsAndDrugsRepositoryProvider,
      Provider<TrackerRegistry> trackerRegistryProvider, Provider<Epoc> healthEProvider) {
    this.module = module;
    this.bugsAndDrugsRepositoryProvider = bugsAndDrugsRepositoryProvider;
    this.trackerRegistryProvider = trackerRegistryProvider;
    this.healthEProvider = healthEProvider;
  }

  @Override
  public GeoSearchViewModelFactory get() {
    return provideGeoSearchViewModelFactory(module, bugsAndDrugsRepositoryProvider.get(), trackerRegistryProvider.get(), healthEProvider.get());
  }

  /**
   * Takes resolved values, so it can be called without providers; nothing is kept between calls.
   */
  public static GeoSearchViewModelFactory provideGeoSearchViewModelFactory(GeoSearchModule instance,
      BugsAndDrugsRepository bugsAndDrugsRepository, TrackerRegistry trackerRegistry,
      Epoc healthE) {
    return Preconditions.checkNotNull(instance.provideGeoSearchViewModelFactory(bugsAndDrugsRepository, trackerRegistry, healthE), "Cannot return null from a non-@Nullable @Provides method");
  }
}
