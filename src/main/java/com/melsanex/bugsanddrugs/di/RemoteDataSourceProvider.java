package com.melsanex.bugsanddrugs.di;

import com.melsanex.bugsanddrugs.net.BugsAndDrugsApi;
import com.melsanex.bugsanddrugs.net.BugsAndDrugsRestService;
import com.melsanex.rest.sdk.resource.ErrorMapper;

/**
 * Builds BugsAndDrugsRestService through provideRestService, pairing the BugsAndDrugsApi endpoint
 * with an ErrorMapper.
 */
public final class RemoteDataSourceProvider implements f.a.d_2<BugsAndDrugsRestService> {
  private final BugsAndDrugsServiceModule module;

  private final i.a.a_2<BugsAndDrugsApi> endpointProvider;

  private final i.a.a_2<ErrorMapper> errorMapperProvider;

  public RemoteDataSourceProvider(BugsAndDrugsServiceModule module,
      i.a.a_2<BugsAndDrugsApi> endpointProvider,
      i.a.a_2<ErrorMapper> errorMapperProvider) {
    this.module = module;
    this.endpointProvider = endpointProvider;
    this.errorMapperProvider = errorMapperProvider;
  }

  @Override
  public BugsAndDrugsRestService get() {
    // Both providers are queried on every get(), so endpoint and mapper sharing depends on them.
    return provide(module, endpointProvider.get(), errorMapperProvider.get());
  }

  public static BugsAndDrugsRestService provide(BugsAndDrugsServiceModule instance,
      BugsAndDrugsApi endpoint, ErrorMapper errorMapper) {
    return f.a.h_2.c(instance.provideRestService(endpoint, errorMapper), "Cannot return null from a non-@Nullable @Provides method");
  }
}
