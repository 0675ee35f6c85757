package com.melsanex.api.di;

import com.melsanex.api.core.NetworkConfig;
import com.melsanex.api.core.UrlUtils;
import com.melsanex.u0.a.auth.PrefixAuthInterceptor;

import retrofit2.Retrofit;

/**
 * Supplies the Retrofit built by NetworkModule.createBffRetrofit; unlike
 * AuthenticatedRetrofitProvider it takes no TokenRefreshInterceptor.
 */
public final class RetrofitProvider implements f.a.d_2<Retrofit> {
  private final NetworkModule module;

  private final i.a.a_2<retrofit2.y.a.a_2> callAdapterFactoryProvider;

  private final i.a.a_2<k.k0.a_2> loggingInterceptorProvider;

  private final i.a.a_2<e.c.a.b> ganderInterceptorProvider;

  private final i.a.a_2<PrefixAuthInterceptor> prefixAuthInterceptorProvider;

  private final i.a.a_2<k.b0> okHttpClientProvider;

  private final i.a.a_2<UrlUtils> urlUtilsProvider;

  private final i.a.a_2<NetworkConfig> networkConfigProvider;

  public RetrofitProvider(NetworkModule module,
      i.a.a_2<retrofit2.y.a.a_2> callAdapterFactoryProvider,
      i.a.a_2<k.k0.a_2> loggingInterceptorProvider,
      i.a.a_2<e.c.a.b> ganderInterceptorProvider,
      i.a.a_2<PrefixAuthInterceptor> prefixAuthInterceptorProvider,
      i.a.a_2<k.b0> okHttpClientProvider, i.a.a_2<UrlUtils> urlUtilsProvider,
      i.a.a_2<NetworkConfig> networkConfigProvider) {
    // Fields are assigned in a different order from the parameters; each still receives its
    // matching provider.
    this.module = module;
    this.callAdapterFactoryProvider = callAdapterFactoryProvider;
    this.loggingInterceptorProvider = loggingInterceptorProvider;
    this.prefixAuthInterceptorProvider = prefixAuthInterceptorProvider;
    this.ganderInterceptorProvider = ganderInterceptorProvider;
    this.okHttpClientProvider = okHttpClientProvider;
    this.urlUtilsProvider = urlUtilsProvider;
    this.networkConfigProvider = networkConfigProvider;
  }

  @Override
  public Retrofit get() {
    // All seven providers are queried on every get(), left to right as listed.
    return provide(module, callAdapterFactoryProvider.get(), loggingInterceptorProvider.get(), ganderInterceptorProvider.get(), prefixAuthInterceptorProvider.get(), okHttpClientProvider.get(), urlUtilsProvider.get(), networkConfigProvider.get());
  }

  /**
   * Only stores its inputs; nothing is built until get().
   */
  public static RetrofitProvider create(NetworkModule module,
      i.a.a_2<retrofit2.y.a.a_2> callAdapterFactoryProvider,
      i.a.a_2<k.k0.a_2> loggingInterceptorProvider,
      i.a.a_2<e.c.a.b> ganderInterceptorProvider,
      i.a.a_2<PrefixAuthInterceptor> prefixAuthInterceptorProvider,
      i.a.a_2<k.b0> okHttpClientProvider, i.a.a_2<UrlUtils> urlUtilsProvider,
      i.a.a_2<NetworkConfig> networkConfigProvider) {
    return new RetrofitProvider(module, callAdapterFactoryProvider, loggingInterceptorProvider, ganderInterceptorProvider, prefixAuthInterceptorProvider, okHttpClientProvider, urlUtilsProvider, networkConfigProvider);
  }

  public static Retrofit provide(NetworkModule instance, retrofit2.y.a.a_2 callAdapterFactory,
      k.k0.a_2 loggingInterceptor, e.c.a.b ganderInterceptor,
      PrefixAuthInterceptor prefixAuthInterceptor, k.b0 okHttpClient, UrlUtils urlUtils,
      NetworkConfig networkConfig) {
    // Arguments go callAdapterFactory, logging, gander, then prefixAuth;
    // AuthenticatedRetrofitProvider passes prefixAuth before gander, so argument lists are not
    // interchangeable between the two.
    return f.a.h_2.c(instance.createBffRetrofit(callAdapterFactory, loggingInterceptor, ganderInterceptor, prefixAuthInterceptor, okHttpClient, urlUtils, networkConfig), "Cannot return null from a non-@Nullable @Provides method");
  }
}
