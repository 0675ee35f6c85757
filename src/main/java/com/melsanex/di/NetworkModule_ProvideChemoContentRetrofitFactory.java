/*
 * Dagger factory that assembles the Retrofit instance for chemo content. get() resolves four
 * providers, in the order Gson converter, logging interceptor, HostSelectionInterceptor and
 * OkHttpClient. It hands them to NetworkModule.provideChemoContentRetrofit, and that module method
 * decides how they are combined. A null from that method becomes a NullPointerException, so
 * callers receive either a non-null Retrofit or an exception.
 */
package com.melsanex.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public final class NetworkModule_ProvideChemoContentRetrofitFactory implements Factory<Retrofit> {
  private final NetworkModule module;

  private final Provider<GsonConverterFactory> gsonConverterFactoryProvider;

  private final Provider<HttpLoggingInterceptor> loggingInterceptorProvider;

  /**
   * HostSelectionInterceptor has no import, so it resolves from this same package.
   */
  private final Provider<HostSelectionInterceptor> hostSelectionInterceptorProvider;

  private final Provider<OkHttpClient> okHttpClientProvider;

  public NetworkModule_ProvideChemoContentRetrofitFactory(
      NetworkModule module,
      Provider<GsonConverterFactory> gsonConverterFactoryProvider,
      Provider<HttpLoggingInterceptor> loggingInterceptorProvider,
      Provider<HostSelectionInterceptor> hostSelectionInterceptorProvider,
      Provider<OkHttpClient> okHttpClientProvider) {
    this.module = module;
    this.gsonConverterFactoryProvider = gsonConverterFactoryProvider;
    this.loggingInterceptorProvider = loggingInterceptorProvider;
    this.hostSelectionInterceptorProvider = hostSelectionInterceptorProvider;
    this.okHttpClientProvider = okHttpClientProvider;
  }

  @Override
  public Retrofit get() {
    // provideChemoContentRetrofit runs again on every get(), and whether that yields a new
    // Retrofit depends on the module and on how the providers are scoped.
    return proxyProvideChemoContentRetrofit(
        module,
        gsonConverterFactoryProvider.get(),
        loggingInterceptorProvider.get(),
        hostSelectionInterceptorProvider.get(),
        okHttpClientProvider.get());
  }

  /**
   * Takes providers rather than instances, so no dependency is resolved until get() is called.
   */
  public static NetworkModule_ProvideChemoContentRetrofitFactory create(
      NetworkModule module,
      Provider<GsonConverterFactory> gsonConverterFactoryProvider,
      Provider<HttpLoggingInterceptor> loggingInterceptorProvider,
      Provider<HostSelectionInterceptor> hostSelectionInterceptorProvider,
      Provider<OkHttpClient> okHttpClientProvider) {
    return new NetworkModule_ProvideChemoContentRetrofitFactory(
        module,
        gsonConverterFactoryProvider,
        loggingInterceptorProvider,
        hostSelectionInterceptorProvider,
        okHttpClientProvider);
  }

  /**
   * Arguments are passed to the module in the same order as the constructor's providers, and that
   * order must match provideChemoContentRetrofit's parameter list.
   */
  public static Retrofit proxyProvideChemoContentRetrofit(
      NetworkModule instance,
      GsonConverterFactory gsonConverterFactory,
      HttpLoggingInterceptor loggingInterceptor,
      HostSelectionInterceptor hostSelectionInterceptor,
      OkHttpClient okHttpClient) {
    return Preconditions.checkNotNull(
        instance.provideChemoContentRetrofit(
            gsonConverterFactory, loggingInterceptor, hostSelectionInterceptor, okHttpClient),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
