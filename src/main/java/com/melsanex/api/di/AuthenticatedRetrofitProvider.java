/*
 * Supplies a Retrofit built by NetworkModule.createServicesRetrofit from eight inputs: a Gson
 * converter factory, a logging interceptor, PrefixAuthInterceptor, a Gander interceptor,
 * TokenRefreshInterceptor, an OkHttpClient, UrlUtils and NetworkConfig. The constructor and create
 * only store the module and the providers, so nothing is resolved until get() runs. On each call,
 * get() asks every provider for a value and passes the values with the module to the static
 * provide. provide returns the module's result, or throws when that result is null. The factory
 * keeps no Retrofit, so every get() call reaches the module again.
 */
package com.melsanex.api.di;

import com.melsanex.api.core.NetworkConfig;
import com.melsanex.api.core.UrlUtils;
import com.melsanex.u0.a.auth.PrefixAuthInterceptor;
import com.melsanex.u0.a.auth.TokenRefreshInterceptor;

import retrofit2.Retrofit;

public final class AuthenticatedRetrofitProvider implements dagger.internal.Factory<Retrofit> {
  private final NetworkModule module;

  private final javax.inject.Provider<retrofit2.converter.gson.GsonConverterFactory> gsonConverterFactoryProvider;

  private final javax.inject.Provider<okhttp3.logging.HttpLoggingInterceptor> loggingInterceptorProvider;

  private final javax.inject.Provider<PrefixAuthInterceptor> prefixAuthInterceptorProvider;

  private final javax.inject.Provider<com.ashokvarma.gander.GanderInterceptor> ganderInterceptorProvider;

  /**
   * TokenRefreshInterceptor is the one input that RetrofitProvider does not take; it is the type
   * DrugRepositoryProvider supplies.
   */
  private final javax.inject.Provider<TokenRefreshInterceptor> tokenRefreshInterceptorProvider;

  private final javax.inject.Provider<okhttp3.OkHttpClient> okHttpClientProvider;

  private final javax.inject.Provider<UrlUtils> urlUtilsProvider;

  private final javax.inject.Provider<NetworkConfig> networkConfigProvider;

  public AuthenticatedRetrofitProvider(NetworkModule module,
      javax.inject.Provider<retrofit2.converter.gson.GsonConverterFactory> gsonConverterFactoryProvider,
      javax.inject.Provider<okhttp3.logging.HttpLoggingInterceptor> loggingInterceptorProvider,
      javax.inject.Provider<PrefixAuthInterceptor> prefixAuthInterceptorProvider,
      javax.inject.Provider<com.ashokvarma.gander.GanderInterceptor> ganderInterceptorProvider,
      javax.inject.Provider<TokenRefreshInterceptor> tokenRefreshInterceptorProvider,
      javax.inject.Provider<okhttp3.OkHttpClient> okHttpClientProvider, javax.inject.Provider<UrlUtils> urlUtilsProvider,
      javax.inject.Provider<NetworkConfig> networkConfigProvider) {
    this.module = module;
    this.gsonConverterFactoryProvider = gsonConverterFactoryProvider;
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
    // Providers are called left to right in argument order, gsonConverterFactoryProvider first and
    // networkConfigProvider last; if one throws, the later providers and the module are not
    // reached.
    return provide(module, gsonConverterFactoryProvider.get(), loggingInterceptorProvider.get(), prefixAuthInterceptorProvider.get(), ganderInterceptorProvider.get(), tokenRefreshInterceptorProvider.get(), okHttpClientProvider.get(), urlUtilsProvider.get(), networkConfigProvider.get());
  }

  /**
   * Gives the same result as the constructor with these arguments; no provider is called here.
   */
  public static AuthenticatedRetrofitProvider create(NetworkModule module,
      javax.inject.Provider<retrofit2.converter.gson.GsonConverterFactory> gsonConverterFactoryProvider,
      javax.inject.Provider<okhttp3.logging.HttpLoggingInterceptor> loggingInterceptorProvider,
      javax.inject.Provider<PrefixAuthInterceptor> prefixAuthInterceptorProvider,
      javax.inject.Provider<com.ashokvarma.gander.GanderInterceptor> ganderInterceptorProvider,
      javax.inject.Provider<TokenRefreshInterceptor> tokenRefreshInterceptorProvider,
      javax.inject.Provider<okhttp3.OkHttpClient> okHttpClientProvider, javax.inject.Provider<UrlUtils> urlUtilsProvider,
      javax.inject.Provider<NetworkConfig> networkConfigProvider) {
    return new AuthenticatedRetrofitProvider(module, gsonConverterFactoryProvider, loggingInterceptorProvider, prefixAuthInterceptorProvider, ganderInterceptorProvider, tokenRefreshInterceptorProvider, okHttpClientProvider, urlUtilsProvider, networkConfigProvider);
  }

  /**
   * Works on values that are already resolved, so it can be called without providers; the
   * arguments go to createServicesRetrofit in the order received.
   */
  public static Retrofit provide(NetworkModule instance, retrofit2.converter.gson.GsonConverterFactory gsonConverterFactory,
      okhttp3.logging.HttpLoggingInterceptor loggingInterceptor, PrefixAuthInterceptor prefixAuthInterceptor,
      com.ashokvarma.gander.GanderInterceptor ganderInterceptor, TokenRefreshInterceptor tokenRefreshInterceptor,
      okhttp3.OkHttpClient okHttpClient, UrlUtils urlUtils, NetworkConfig networkConfig) {
    // checkNotNull returns its argument when it is non-null and otherwise throws
    // NullPointerException with this message, so a null from the module fails here instead of at
    // the first use of the Retrofit.
    return dagger.internal.Preconditions.checkNotNull(instance.createServicesRetrofit(gsonConverterFactory, loggingInterceptor, prefixAuthInterceptor, ganderInterceptor, tokenRefreshInterceptor, okHttpClient, urlUtils, networkConfig), "Cannot return null from a non-@Nullable @Provides method");
  }
}
