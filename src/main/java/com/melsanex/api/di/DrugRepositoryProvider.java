/*
 * Supplies a TokenRefreshInterceptor, the type AuthenticatedRetrofitProvider takes as an input, by
 * passing UrlUtils and AccessTokenApi to NetworkModule.createAccessInterceptor. On each call,
 * get() resolves the UrlUtils provider before the AccessTokenApi provider and then calls provide.
 */
package com.melsanex.api.di;

import com.melsanex.api.core.UrlUtils;
import com.melsanex.u0.a.auth.TokenRefreshInterceptor;
import com.melsanex.bff.api.AccessTokenApi;

public final class DrugRepositoryProvider implements dagger.internal.Factory<TokenRefreshInterceptor> {
  private final NetworkModule module;

  private final javax.inject.Provider<UrlUtils> urlUtilsProvider;

  /**
   * AccessTokenApi is another injected service, resolved once per get() call.
   */
  private final javax.inject.Provider<AccessTokenApi> accessTokenApiProvider;

  public DrugRepositoryProvider(NetworkModule module, javax.inject.Provider<UrlUtils> urlUtilsProvider,
      javax.inject.Provider<AccessTokenApi> accessTokenApiProvider) {
    this.module = module;
    this.urlUtilsProvider = urlUtilsProvider;
    this.accessTokenApiProvider = accessTokenApiProvider;
  }

  @Override
  public TokenRefreshInterceptor get() {
    return provide(module, urlUtilsProvider.get(), accessTokenApiProvider.get());
  }

  public static DrugRepositoryProvider create(NetworkModule module,
      javax.inject.Provider<UrlUtils> urlUtilsProvider, javax.inject.Provider<AccessTokenApi> accessTokenApiProvider) {
    return new DrugRepositoryProvider(module, urlUtilsProvider, accessTokenApiProvider);
  }

  /**
   * Needs both values resolved already and keeps nothing between calls; a null interceptor from
   * the module ends in a NullPointerException with the message given here.
   */
  public static TokenRefreshInterceptor provide(NetworkModule instance, UrlUtils urlUtils,
      AccessTokenApi accessTokenApi) {
    return dagger.internal.Preconditions.checkNotNull(instance.createAccessInterceptor(urlUtils, accessTokenApi), "Cannot return null from a non-@Nullable @Provides method");
  }
}
