package com.melsanex.api.di;

import com.melsanex.api.core.UrlUtils;
import com.melsanex.u0.a.auth.TokenRefreshInterceptor;
import com.melsanex.bff.api.AccessTokenApi;

/**
 * Supplies TokenRefreshInterceptor through NetworkModule.createAccessInterceptor from UrlUtils and
 * AccessTokenApi.
 */
public final class DrugRepositoryProvider implements f.a.d_2<TokenRefreshInterceptor> {
  private final NetworkModule module;

  private final i.a.a_2<UrlUtils> urlUtilsProvider;

  private final i.a.a_2<AccessTokenApi> accessTokenApiProvider;

  public DrugRepositoryProvider(NetworkModule module, i.a.a_2<UrlUtils> urlUtilsProvider,
      i.a.a_2<AccessTokenApi> accessTokenApiProvider) {
    this.module = module;
    this.urlUtilsProvider = urlUtilsProvider;
    this.accessTokenApiProvider = accessTokenApiProvider;
  }

  @Override
  public TokenRefreshInterceptor get() {
    // Both providers are queried on every get(), so each call asks the module for an interceptor
    // again.
    return provide(module, urlUtilsProvider.get(), accessTokenApiProvider.get());
  }

  /**
   * Only stores its inputs; nothing is built until get().
   */
  public static DrugRepositoryProvider create(NetworkModule module,
      i.a.a_2<UrlUtils> urlUtilsProvider, i.a.a_2<AccessTokenApi> accessTokenApiProvider) {
    return new DrugRepositoryProvider(module, urlUtilsProvider, accessTokenApiProvider);
  }

  public static TokenRefreshInterceptor provide(NetworkModule instance, UrlUtils urlUtils,
      AccessTokenApi accessTokenApi) {
    return f.a.h_2.c(instance.createAccessInterceptor(urlUtils, accessTokenApi), "Cannot return null from a non-@Nullable @Provides method");
  }
}
