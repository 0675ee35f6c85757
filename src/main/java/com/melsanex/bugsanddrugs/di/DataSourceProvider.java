/*
 * Supplies BugsAndDrugsRepository by passing an Epoc and a BugsAndDrugsRestService to
 * BugsAndDrugsServiceModule.provideRepository. The rest service is the type
 * RemoteDataSourceProvider supplies, and the repository is what the three view model factory
 * providers take. On each call, get() resolves the Epoc first; a null repository becomes a
 * NullPointerException.
 */
package com.melsanex.bugsanddrugs.di;

import com.melsanex.Epoc;
import com.melsanex.bugsanddrugs.net.BugsAndDrugsRestService;
import com.melsanex.bugsanddrugs.repository.BugsAndDrugsRepository;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DataSourceProvider implements Factory<BugsAndDrugsRepository> {
  private final BugsAndDrugsServiceModule module;

  private final Provider<Epoc> healthEProvider;

  private final Provider<BugsAndDrugsRestService> restServiceProvider;

  public DataSourceProvider(BugsAndDrugsServiceModule module,
      Provider<Epoc> healthEProvider, Provider<BugsAndDrugsRestService> restServiceProvider) {
    this.module = module;
    this.healthEProvider = healthEProvider;
    this.restServiceProvider = restServiceProvider;
  }

  @Override
  public BugsAndDrugsRepository get() {
    return provideDataSource(module, healthEProvider.get(), restServiceProvider.get());
  }

  /**
   * Accepts resolved values, so no provider is called here; nothing is kept between calls.
   */
  public static BugsAndDrugsRepository provideDataSource(BugsAndDrugsServiceModule instance, Epoc healthE,
      BugsAndDrugsRestService restService) {
    return Preconditions.checkNotNull(instance.provideRepository(healthE, restService), "Cannot return null from a non-@Nullable @Provides method");
  }
}
