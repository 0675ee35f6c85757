package com.melsanex.bugsanddrugs.di;

import com.melsanex.Epoc;
import com.melsanex.analytics3.TrackerRegistry;
import com.melsanex.bugsanddrugs.repository.BugsAndDrugsRepository;

/**
 * Builds a BugsAndDrugsViewModelFactory through
 * BugsAndDrugsDetailModule.provideDetailViewModelFactory from a repository, a tracker registry and
 * an Epoc instance.
 */
public final class RepositoryProvider implements f.a.d_2<BugsAndDrugsViewModelFactory> {
  private final BugsAndDrugsDetailModule module;

  private final i.a.a_2<BugsAndDrugsRepository> bugsAndDrugsRepositoryProvider;

  private final i.a.a_2<TrackerRegistry> trackerRegistryProvider;

  private final i.a.a_2<Epoc> healthEProvider;

  public RepositoryProvider(BugsAndDrugsDetailModule module,
      i.a.a_2<BugsAndDrugsRepository> bugsAndDrugsRepositoryProvider,
      i.a.a_2<TrackerRegistry> trackerRegistryProvider, i.a.a_2<Epoc> healthEProvider) {
    this.module = module;
    this.bugsAndDrugsRepositoryProvider = bugsAndDrugsRepositoryProvider;
    this.trackerRegistryProvider = trackerRegistryProvider;
    this.healthEProvider = healthEProvider;
  }

  @Override
  public BugsAndDrugsViewModelFactory get() {
    // All three providers are queried again on every get(), left to right, so whether instances
    // are shared depends on the providers passed in.
    return provideRepository(module, bugsAndDrugsRepositoryProvider.get(), trackerRegistryProvider.get(), healthEProvider.get());
  }

  public static BugsAndDrugsViewModelFactory provideRepository(BugsAndDrugsDetailModule instance,
      BugsAndDrugsRepository bugsAndDrugsRepository, TrackerRegistry trackerRegistry,
      Epoc healthE) {
    return f.a.h_2.c(instance.provideDetailViewModelFactory(bugsAndDrugsRepository, trackerRegistry, healthE), "Cannot return null from a non-@Nullable @Provides method");
  }
}
