package com.melsanex.api.di;

import com.melsanex.bff.api.AppInfoApi;
import com.melsanex.rest.sdk.rest.AppInfoRestService;
import com.melsanex.rest.sdk.resource.ErrorMapper;

/**
 * Supplies AppInfoRestService through NetworkModule.createAiRepository, pairing AppInfoApi with an
 * ErrorMapper.
 */
public final class SearchServiceProvider implements f.a.d_2<AppInfoRestService> {
  private final NetworkModule module;

  private final i.a.a_2<AppInfoApi> appInfoApiProvider;

  private final i.a.a_2<ErrorMapper> errorMapperProvider;

  public SearchServiceProvider(NetworkModule module, i.a.a_2<AppInfoApi> appInfoApiProvider,
      i.a.a_2<ErrorMapper> errorMapperProvider) {
    this.module = module;
    this.appInfoApiProvider = appInfoApiProvider;
    this.errorMapperProvider = errorMapperProvider;
  }

  @Override
  public AppInfoRestService get() {
    // Both providers are queried on every get(), so sharing depends on them.
    return provide(module, appInfoApiProvider.get(), errorMapperProvider.get());
  }

  /**
   * Only stores its inputs; nothing is built until get().
   */
  public static SearchServiceProvider create(NetworkModule module,
      i.a.a_2<AppInfoApi> appInfoApiProvider, i.a.a_2<ErrorMapper> errorMapperProvider) {
    return new SearchServiceProvider(module, appInfoApiProvider, errorMapperProvider);
  }

  public static AppInfoRestService provide(NetworkModule instance, AppInfoApi appInfoApi,
      ErrorMapper errorMapper) {
    return f.a.h_2.c(instance.createAiRepository(appInfoApi, errorMapper), "Cannot return null from a non-@Nullable @Provides method");
  }
}
