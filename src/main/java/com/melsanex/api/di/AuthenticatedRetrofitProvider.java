package com.melsanex.api.di;

import com.melsanex.api.core.NetworkConfig;
import com.melsanex.api.core.UrlUtils;
import com.melsanex.u0.a.auth.PrefixAuthInterceptor;
import com.melsanex.u0.a.auth.TokenRefreshInterceptor;

import retrofit2.Retrofit;

/**
 * Supplies the Retrofit from NetworkModule.createServicesRetrofit, which, unlike RetrofitProvider,
 * also receives a TokenRefreshInterceptor.
 */
public final class AuthenticatedRetrofitProvider implements f.a.d_2<Retrofit> {
  private final NetworkModule module;

  private final i.a.a_2<retrofit2.y.a.a_2> callAdapterFactoryProvider;

  private final i.a.a_2<k.k0.a_2> loggingInterceptorProvider;

  private final i.a.a_2<PrefixAuthInterceptor> prefixAuthInterceptorProvider;

  private final i.a.a_2<e.c.a.b> ganderInterceptorProvider;

  private final i.a.a_2<TokenRefreshInterceptor> tokenRefreshInterceptorProvider;

  private final i.a.a_2<k.b0> okHttpClientProvider;

  private final i.a.a_2<UrlUtils> urlUtilsProvider;

  private final i.a.a_2<NetworkConfig> networkConfigProvider;

  /**
   * prefixAuthInterceptorProvider comes before ganderInterceptorProvider here, the reverse of
   * RetrofitProvider; positional callers must follow this order.
   */
  public AuthenticatedRetrofitProvider(NetworkModule module,
      i.a.a_2<retrofit2.y.a.a_2> callAdapterFactoryProvider,
      i.a.a_2<k.k0.a_2> loggingInterceptorProvider,
      i.a.a_2<PrefixAuthInterceptor> prefixAuthInterceptorProvider,
      i.a.a_2<e.c.a.b> ganderInterceptorProvider,
      i.a.a_2<TokenRefreshInterceptor> tokenRefreshInterceptorProvider,
      i.a.a_2<k.b0> okHttpClientProvider, i.a.a_2<UrlUtils> urlUtilsProvider,
      i.a.a_2<NetworkConfig> networkConfigProvider) {
    this.module = module;
    this.callAdapterFactoryProvider = callAdapterFactoryProvider;
    this.loggingInterceptorProvider = loggingInterceptorProvider;
    this.prefixAuthInterceptorProvider = prefixAuthInterceptorProvider;
    this.ganderInterceptorProvider = ganderInterceptorProvider;
    this.tokenRefreshInterceptorProvider = tokenRefreshInterceptorProvider;
    this.okHttpClientProvider = okHttpClientProvider;
    this.urlUtilsProvider = urlUtilsProvider;
    this.networkConfigProvider = networkConfigProvider;
  }

  @Override
  public Retrofit get() {
    // All eight providers are queried on every get(), left to right, including the
    // TokenRefreshInterceptor provider.
    return provide(module, callAdapterFactoryProvider.get(), loggingInterceptorProvider.get(), prefixAuthInterceptorProvider.get(), ganderInterceptorProvider.get(), tokenRefreshInterceptorProvider.get(), okHttpClientProvider.get(), urlUtilsProvider.get(), networkConfigProvider.get());
  }

  /**
   * Only stores its inputs; nothing is built until get().
   */
  public static AuthenticatedRetrofitProvider create(NetworkModule module,
      i.a.a_2<retrofit2.y.a.a_2> callAdapterFactoryProvider,
      i.a.a_2<k.k0.a_2> loggingInterceptorProvider,
      i.a.a_2<PrefixAuthInterceptor> prefixAuthInterceptorProvider,
      i.a.a_2<e.c.a.b> ganderInterceptorProvider,
      i.a.a_2<TokenRefreshInterceptor> tokenRefreshInterceptorProvider,
      i.a.a_2<k.b0> okHttpClientProvider, i.a.a_2<UrlUtils> urlUtilsProvider,
      i.a.a_2<NetworkConfig> networkConfigProvider) {
    return new AuthenticatedRetrofitProvider(module, callAdapterFactoryProvider, loggingInterceptorProvider, prefixAuthInterceptorProvider, ganderInterceptorProvider, tokenRefreshInterceptorProvider, okHttpClientProvider, urlUtilsProvider, networkConfigProvider);
  }

  public static Retrofit provide(NetworkModule instance, retrofit2.y.a.a_2 callAdapterFactory,
      k.k0.a_2 loggingInterceptor, PrefixAuthInterceptor prefixAuthInterceptor,
      e.c.a.b ganderInterceptor, TokenRefreshInterceptor tokenRefreshInterceptor,
      k.b0 okHttpClient, UrlUtils urlUtils, NetworkConfig networkConfig) {
    // Argument order matches the parameters above, with prefixAuth before gander; keep it aligned
    // with createServicesRetrofit when either changes.
    return f.a.h_2.c(instance.createServicesRetrofit(callAdapterFactory, loggingInterceptor, prefixAuthInterceptor, ganderInterceptor, tokenRefreshInterceptor, okHttpClient, urlUtils, networkConfig), "Cannot return null from a non-@Nullable @Provides method");
  }
}
