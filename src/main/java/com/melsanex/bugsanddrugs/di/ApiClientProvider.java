/*
 * Supplies InfoViewModelFactory by passing a BugsAndDrugsRepository, a TrackerRegistry and an Epoc
 * to BugsAndDrugsInfoModule.provideInfoViewModelFactory. On each call, get() resolves the three
 * providers in that order, and the static method throws NullPointerException if the module returns
 * null. InfoViewModelFactory is the input that InfoPresenterProvider combines with the fragment to
 * make a view model.
 */
package com.melsanex.bugsanddrugs.di;

import com.melsanex.Epoc;
import com.melsanex.analytics3.TrackerRegistry;
import com.melsanex.bugsanddrugs.repository.BugsAndDrugsRepository;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ApiClientProvider implements Factory<InfoViewModelFactory> {
  private final BugsAndDrugsInfoModule module;

  private final Provider<BugsAndDrugsRepository> bugsAndDrugsRepositoryProvider;

  private final Provider<TrackerRegistry> trackerRegistryProvider;

  /**
   * Yields an Epoc; RepositoryProvider, ServiceProvider and DataSourceProvider take the same
   * input.
   */
  private final Provider<Epoc> healthEProvider;

  public ApiClientProvider(BugsAndDrugsInfoModule module,
      Provider<BugsAndDrugsRepository> bugsAndDrugsRepositoryProvider,
      Provider<TrackerRegistry> trackerRegistryProvider, Provider<Epoc> healthEProvider) {
    this.module = module;
    this.bugsAndDrugsRepositoryProvider = bugsAndDrugsRepositoryProvider;
    this.trackerRegistryProvider = trackerRegistryProvider;
    this.healthEProvider = healthEProvider;
  }

  @Override
  public InfoViewModelFactory get() {
    return provideInfoViewModelFactory(module, bugsAndDrugsRepositoryProvider.get(), trackerRegistryProvider.get(), healthEProvider.get());
  }

  /**
   * Takes resolved values, so it can be called without providers.
   */
  public static InfoViewModelFactory provideInfoViewModelFactory(BugsAndDrugsInfoModule instance,
      BugsAndDrugsRepository bugsAndDrugsRepository, TrackerRegistry trackerRegistry,
      Epoc healthE) {
    return Preconditions.checkNotNull(instance.provideInfoViewModelFactory(bugsAndDrugsRepository, trackerRegistry, healthE), "Cannot return null from a non-@Nullable @Provides method");
  }
}
