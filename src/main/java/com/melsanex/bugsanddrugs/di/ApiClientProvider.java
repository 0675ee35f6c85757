package com.melsanex.bugsanddrugs.di;

import com.melsanex.Epoc;
import com.melsanex.analytics3.TrackerRegistry;
import com.melsanex.bugsanddrugs.repository.BugsAndDrugsRepository;

/**
 * Builds an InfoViewModelFactory through BugsAndDrugsInfoModule.provideInfoViewModelFactory from a
 * repository, a tracker registry and an Epoc instance.
 */
public final class ApiClientProvider implements f.a.d_2<InfoViewModelFactory> {
  private final BugsAndDrugsInfoModule module;

  private final i.a.a_2<BugsAndDrugsRepository> bugsAndDrugsRepositoryProvider;

  private final i.a.a_2<TrackerRegistry> trackerRegistryProvider;

  private final i.a.a_2<Epoc> healthEProvider;

  public ApiClientProvider(BugsAndDrugsInfoModule module,
      i.a.a_2<BugsAndDrugsRepository> bugsAndDrugsRepositoryProvider,
      i.a.a_2<TrackerRegistry> trackerRegistryProvider, i.a.a_2<Epoc> healthEProvider) {
    this.module = module;
    this.bugsAndDrugsRepositoryProvider = bugsAndDrugsRepositoryProvider;
    this.trackerRegistryProvider = trackerRegistryProvider;
    this.healthEProvider = healthEProvider;
  }

  @Override
  public InfoViewModelFactory get() {
    // All three providers are queried again on every get(), left to right, so sharing depends on
    // the providers passed in.
    return provide(module, bugsAndDrugsRepositoryProvider.get(), trackerRegistryProvider.get(), healthEProvider.get());
  }

  public static InfoViewModelFactory provide(BugsAndDrugsInfoModule instance,
      BugsAndDrugsRepository bugsAndDrugsRepository, TrackerRegistry trackerRegistry,
      Epoc healthE) {
    return f.a.h_2.c(instance.provideInfoViewModelFactory(bugsAndDrugsRepository, trackerRegistry, healthE), "Cannot return null from a non-@Nullable @Provides method");
  }
}
