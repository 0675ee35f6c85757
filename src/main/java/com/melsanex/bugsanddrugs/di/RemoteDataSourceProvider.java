/*
 * Supplies BugsAndDrugsRestService by passing a BugsAndDrugsApi and an ErrorMapper to
 * BugsAndDrugsServiceModule.provideRestService. The api is the type RetrofitServiceProvider
 * supplies, and the result is the input DataSourceProvider takes. On each call, get() resolves the
 * api before the mapper; a null service becomes a NullPointerException.
 */
package com.melsanex.bugsanddrugs.di;

import com.melsanex.bugsanddrugs.net.BugsAndDrugsApi;
import com.melsanex.bugsanddrugs.net.BugsAndDrugsRestService;
import com.melsanex.rest.sdk.resource.ErrorMapper;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class RemoteDataSourceProvider implements Factory<BugsAndDrugsRestService> {
  private final BugsAndDrugsServiceModule module;

  private final Provider<BugsAndDrugsApi> endpointProvider;

  private final Provider<ErrorMapper> errorMapperProvider;

  public RemoteDataSourceProvider(BugsAndDrugsServiceModule module,
      Provider<BugsAndDrugsApi> endpointProvider,
      Provider<ErrorMapper> errorMapperProvider) {
    this.module = module;
    this.endpointProvider = endpointProvider;
    this.errorMapperProvider = errorMapperProvider;
  }

  @Override
  public BugsAndDrugsRestService get() {
    return provideRemoteDataSource(module, endpointProvider.get(), errorMapperProvider.get());
  }

  /**
   * Accepts resolved values, so it can be called without providers; nothing is kept between calls.
   */
  public static BugsAndDrugsRestService provideRemoteDataSource(BugsAndDrugsServiceModule instance,
      BugsAndDrugsApi endpoint, ErrorMapper errorMapper) {
    return Preconditions.checkNotNull(instance.provideRestService(endpoint, errorMapper), "Cannot return null from a non-@Nullable @Provides method");
  }
}
