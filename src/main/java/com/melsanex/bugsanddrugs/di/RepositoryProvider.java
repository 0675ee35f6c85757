/*
 * Supplies BugsAndDrugsViewModelFactory by passing a BugsAndDrugsRepository, a TrackerRegistry and
 * an Epoc to BugsAndDrugsDetailModule.provideDetailViewModelFactory. It takes the same three
 * inputs as ApiClientProvider and ServiceProvider but calls the detail module. On each call, get()
 * resolves them in that order, and a null factory from the module becomes a NullPointerException.
 */
package com.melsanex.bugsanddrugs.di;

import com.melsanex.Epoc;
import com.melsanex.analytics3.TrackerRegistry;
import com.melsanex.bugsanddrugs.repository.BugsAndDrugsRepository;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class RepositoryProvider implements Factory<BugsAndDrugsViewModelFactory> {
  private final BugsAndDrugsDetailModule module;

  /**
   * Yields the repository type that DataSourceProvider supplies.
   */
  private final Provider<BugsAndDrugsRepository> bugsAndDrugsRepositoryProvider;

  private final Provider<TrackerRegistry> trackerRegistryProvider;

  private final Provider<Epoc> healthEProvider;

  public RepositoryProvider(BugsAndDrugsDetailModule module,
      Provider<BugsAndDrugsRepository> bugsAndDrugsRepositoryProvider,
      Provider<TrackerRegistry> trackerRegistryProvider, Provider<Epoc> healthEProvider) {
    this.module = module;
    this.bugsAndDrugsRepositoryProvider = bugsAndDrugsRepositoryProvider;
    this.trackerRegistryProvider = trackerRegistryProvider;
    this.healthEProvider = healthEProvider;
  }

  @Override
  public BugsAndDrugsViewModelFactory get() {
    return provideRepository(module, bugsAndDrugsRepositoryProvider.get(), trackerRegistryProvider.get(), healthEProvider.get());
  }

  /**
   * Takes resolved values; the result is the factory that DetailPresenterProvider combines with
   * the activity.
   */
  public static BugsAndDrugsViewModelFactory provideRepository(BugsAndDrugsDetailModule instance,
      BugsAndDrugsRepository bugsAndDrugsRepository, TrackerRegistry trackerRegistry,
      Epoc healthE) {
    return Preconditions.checkNotNull(instance.provideDetailViewModelFactory(bugsAndDrugsRepository, trackerRegistry, healthE), "Cannot return null from a non-@Nullable @Provides method");
  }
}
