/*
 * Supplies a Retrofit built by NetworkModule.createBffRetrofit from seven resolved values. Its
 * inputs match AuthenticatedRetrofitProvider's minus the TokenRefreshInterceptor, and it calls a
 * different module method. The constructor and create store providers only. On each call, get()
 * resolves every provider and passes the values through provide, which throws NullPointerException
 * if the module returns null. No Retrofit is held between calls.
 */
package com.melsanex.api.di;

import com.melsanex.api.core.NetworkConfig;
import com.melsanex.api.core.UrlUtils;
import com.melsanex.u0.a.auth.PrefixAuthInterceptor;

import retrofit2.Retrofit;

public final class RetrofitProvider implements dagger.internal.Factory<Retrofit> {
  private final NetworkModule module;

  private final javax.inject.Provider<retrofit2.converter.gson.GsonConverterFactory> gsonConverterFactoryProvider;

  private final javax.inject.Provider<okhttp3.logging.HttpLoggingInterceptor> loggingInterceptorProvider;

  /**
   * The constructor takes this provider before prefixAuthInterceptorProvider even though the
   * fields are declared the other way round; fields are set by name, so declaration order changes
   * nothing.
   */
  private final javax.inject.Provider<com.ashokvarma.gander.GanderInterceptor> ganderInterceptorProvider;

  private final javax.inject.Provider<PrefixAuthInterceptor> prefixAuthInterceptorProvider;

  /**
   * The OkHttpClient value is handed to createBffRetrofit unchanged; its type is what
   * OkHttpClientProvider supplies.
   */
  private final javax.inject.Provider<okhttp3.OkHttpClient> okHttpClientProvider;

  private final javax.inject.Provider<UrlUtils> urlUtilsProvider;

  private final javax.inject.Provider<NetworkConfig> networkConfigProvider;

  /**
   * The ganderInterceptorProvider and prefixAuthInterceptorProvider parameters have different
   * types, so passing them in the wrong order does not type-check.
   */
  public RetrofitProvider(NetworkModule module,
      javax.inject.Provider<retrofit2.converter.gson.GsonConverterFactory> gsonConverterFactoryProvider,
      javax.inject.Provider<okhttp3.logging.HttpLoggingInterceptor> loggingInterceptorProvider,
      javax.inject.Provider<com.ashokvarma.gander.GanderInterceptor> ganderInterceptorProvider,
      javax.inject.Provider<PrefixAuthInterceptor> prefixAuthInterceptorProvider,
      javax.inject.Provider<okhttp3.OkHttpClient> okHttpClientProvider, javax.inject.Provider<UrlUtils> urlUtilsProvider,
      javax.inject.Provider<NetworkConfig> networkConfigProvider) {
    // Each final field is set once here from the matching parameter; nothing is resolved yet.
    this.module = module;
    this.gsonConverterFactoryProvider = gsonConverterFactoryProvider;
    this.loggingInterceptorProvider = loggingInterceptorProvider;
    this.prefixAuthInterceptorProvider = prefixAuthInterceptorProvider;
    this.ganderInterceptorProvider = ganderInterceptorProvider;
    this.okHttpClientProvider = okHttpClientProvider;
    this.urlUtilsProvider = urlUtilsProvider;
    this.networkConfigProvider = networkConfigProvider;
  }

  @Override
  public Retrofit get() {
    // Providers are called in provide's parameter order, gsonConverterFactoryProvider first and
    // networkConfigProvider last; a provider that throws stops the call before the module is
    // reached.
    return provide(module, gsonConverterFactoryProvider.get(), loggingInterceptorProvider.get(), ganderInterceptorProvider.get(), prefixAuthInterceptorProvider.get(), okHttpClientProvider.get(), urlUtilsProvider.get(), networkConfigProvider.get());
  }

  public static RetrofitProvider create(NetworkModule module,
      javax.inject.Provider<retrofit2.converter.gson.GsonConverterFactory> gsonConverterFactoryProvider,
      javax.inject.Provider<okhttp3.logging.HttpLoggingInterceptor> loggingInterceptorProvider,
      javax.inject.Provider<com.ashokvarma.gander.GanderInterceptor> ganderInterceptorProvider,
      javax.inject.Provider<PrefixAuthInterceptor> prefixAuthInterceptorProvider,
      javax.inject.Provider<okhttp3.OkHttpClient> okHttpClientProvider, javax.inject.Provider<UrlUtils> urlUtilsProvider,
      javax.inject.Provider<NetworkConfig> networkConfigProvider) {
    // Passes the providers in the constructor's order, with gander before prefixAuth.
    return new RetrofitProvider(module, gsonConverterFactoryProvider, loggingInterceptorProvider, ganderInterceptorProvider, prefixAuthInterceptorProvider, okHttpClientProvider, urlUtilsProvider, networkConfigProvider);
  }

  /**
   * Accepts resolved values, so it can be called without any provider.
   */
  public static Retrofit provide(NetworkModule instance, retrofit2.converter.gson.GsonConverterFactory gsonConverterFactory,
      okhttp3.logging.HttpLoggingInterceptor loggingInterceptor, com.ashokvarma.gander.GanderInterceptor ganderInterceptor,
      PrefixAuthInterceptor prefixAuthInterceptor, okhttp3.OkHttpClient okHttpClient, UrlUtils urlUtils,
      NetworkConfig networkConfig) {
    // Arguments go gsonConverterFactory, logging, gander, then prefixAuth;
    // AuthenticatedRetrofitProvider passes prefixAuth before gander, so argument lists are not
    // interchangeable between the two.
    return dagger.internal.Preconditions.checkNotNull(instance.createBffRetrofit(gsonConverterFactory, loggingInterceptor, ganderInterceptor, prefixAuthInterceptor, okHttpClient, urlUtils, networkConfig), "Cannot return null from a non-@Nullable @Provides method");
  }
}
