/*
 * Supplies AppInfoRestService by passing an AppInfoApi and an ErrorMapper to
 * NetworkModule.createAiRepository. On each call, get() resolves the AppInfoApi provider before
 * the ErrorMapper provider, then calls provide, which throws NullPointerException if the module
 * returns null.
 */
package com.melsanex.api.di;

import com.melsanex.bff.api.AppInfoApi;
import com.melsanex.rest.sdk.rest.AppInfoRestService;
import com.melsanex.rest.sdk.resource.ErrorMapper;

public final class SearchServiceProvider implements dagger.internal.Factory<AppInfoRestService> {
  private final NetworkModule module;

  private final javax.inject.Provider<AppInfoApi> appInfoApiProvider;

  /**
   * ImageServiceProvider takes the same ErrorMapper type, so a caller can give both repositories
   * one mapper.
   */
  private final javax.inject.Provider<ErrorMapper> errorMapperProvider;

  public SearchServiceProvider(NetworkModule module, javax.inject.Provider<AppInfoApi> appInfoApiProvider,
      javax.inject.Provider<ErrorMapper> errorMapperProvider) {
    this.module = module;
    this.appInfoApiProvider = appInfoApiProvider;
    this.errorMapperProvider = errorMapperProvider;
  }

  @Override
  public AppInfoRestService get() {
    return provide(module, appInfoApiProvider.get(), errorMapperProvider.get());
  }

  public static SearchServiceProvider create(NetworkModule module,
      javax.inject.Provider<AppInfoApi> appInfoApiProvider, javax.inject.Provider<ErrorMapper> errorMapperProvider) {
    return new SearchServiceProvider(module, appInfoApiProvider, errorMapperProvider);
  }

  /**
   * Accepts resolved values; the module alone decides how they are combined.
   */
  public static AppInfoRestService provide(NetworkModule instance, AppInfoApi appInfoApi,
      ErrorMapper errorMapper) {
    return dagger.internal.Preconditions.checkNotNull(instance.createAiRepository(appInfoApi, errorMapper), "Cannot return null from a non-@Nullable @Provides method");
  }
}
