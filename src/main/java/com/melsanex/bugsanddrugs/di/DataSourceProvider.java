package com.melsanex.bugsanddrugs.di;

import com.melsanex.Epoc;
import com.melsanex.bugsanddrugs.net.BugsAndDrugsRestService;
import com.melsanex.bugsanddrugs.repository.BugsAndDrugsRepository;

/**
 * Builds the BugsAndDrugsRepository through BugsAndDrugsServiceModule.provideRepository from an
 * Epoc instance and the REST service.
 */
public final class DataSourceProvider implements f.a.d_2<BugsAndDrugsRepository> {
  private final BugsAndDrugsServiceModule module;

  private final i.a.a_2<Epoc> healthEProvider;

  private final i.a.a_2<BugsAndDrugsRestService> restServiceProvider;

  public DataSourceProvider(BugsAndDrugsServiceModule module,
      i.a.a_2<Epoc> healthEProvider, i.a.a_2<BugsAndDrugsRestService> restServiceProvider) {
    this.module = module;
    this.healthEProvider = healthEProvider;
    this.restServiceProvider = restServiceProvider;
  }

  @Override
  public BugsAndDrugsRepository get() {
    // Both providers are queried on every get(), so repository sharing depends on them.
    return provide(module, healthEProvider.get(), restServiceProvider.get());
  }

  public static BugsAndDrugsRepository provide(BugsAndDrugsServiceModule instance, Epoc healthE,
      BugsAndDrugsRestService restService) {
    return f.a.h_2.c(instance.provideRepository(healthE, restService), "Cannot return null from a non-@Nullable @Provides method");
  }
}
