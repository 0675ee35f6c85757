/*
 * Builds the AWS services Retrofit by gathering a Gson converter factory, an HTTP logging
 * interceptor, a Gander interceptor, a HostSelectionInterceptor and an OkHttpClient from their
 * providers and passing them to NetworkModule.provideAWSServicesRetrofit. get reads all five
 * providers on each call and hands the results to the static proxy, which rejects a null Retrofit.
 * The constructor and create only store the module and providers, so no dependency is resolved
 * until get runs.
 */
package com.melsanex.di;

import com.ashokvarma.gander.GanderInterceptor;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;

import retrofit2.converter.gson.GsonConverterFactory;

public final class NetworkModule_ProvideAWSServicesRetrofitFactory implements Factory<Retrofit> {
  private final NetworkModule module;

  private final Provider<GsonConverterFactory> gsonConverterFactoryProvider;

  private final Provider<HttpLoggingInterceptor> loggingInterceptorProvider;

  private final Provider<GanderInterceptor> ganderInterceptorProvider;

  /**
   * Several NetworkModule methods return HostSelectionInterceptor, so which one arrives here is
   * decided by whoever calls create or the constructor, not by this class.
   */
  private final Provider<HostSelectionInterceptor> hostSelectionInterceptorProvider;

  /**
   * Passed to the module together with the interceptors; this factory does not attach them to the
   * client itself.
   */
  private final Provider<OkHttpClient> okHttpClientProvider;

  public NetworkModule_ProvideAWSServicesRetrofitFactory(
      NetworkModule module,
      Provider<GsonConverterFactory> gsonConverterFactoryProvider,
      Provider<HttpLoggingInterceptor> loggingInterceptorProvider,
      Provider<GanderInterceptor> ganderInterceptorProvider,
      Provider<HostSelectionInterceptor> hostSelectionInterceptorProvider,
      Provider<OkHttpClient> okHttpClientProvider) {
    this.module = module;
    this.gsonConverterFactoryProvider = gsonConverterFactoryProvider;
    this.loggingInterceptorProvider = loggingInterceptorProvider;
    this.ganderInterceptorProvider = ganderInterceptorProvider;
    this.hostSelectionInterceptorProvider = hostSelectionInterceptorProvider;
    this.okHttpClientProvider = okHttpClientProvider;
  }

  @Override
  public Retrofit get() {
    // Each provider is read once per call, left to right, and nothing is cached, so two get calls
    // build two Retrofit objects from whatever the providers return each time.
    return proxyProvideAWSServicesRetrofit(
        module,
        gsonConverterFactoryProvider.get(),
        loggingInterceptorProvider.get(),
        ganderInterceptorProvider.get(),
        hostSelectionInterceptorProvider.get(),
        okHttpClientProvider.get());
  }

  public static NetworkModule_ProvideAWSServicesRetrofitFactory create(
      NetworkModule module,
      Provider<GsonConverterFactory> gsonConverterFactoryProvider,
      Provider<HttpLoggingInterceptor> loggingInterceptorProvider,
      Provider<GanderInterceptor> ganderInterceptorProvider,
      Provider<HostSelectionInterceptor> hostSelectionInterceptorProvider,
      Provider<OkHttpClient> okHttpClientProvider) {
    return new NetworkModule_ProvideAWSServicesRetrofitFactory(
        module,
        gsonConverterFactoryProvider,
        loggingInterceptorProvider,
        ganderInterceptorProvider,
        hostSelectionInterceptorProvider,
        okHttpClientProvider);
  }

  /**
   * Can be called directly with ready-made dependencies, bypassing the providers while keeping the
   * same null check.
   */
  public static Retrofit proxyProvideAWSServicesRetrofit(
      NetworkModule instance,
      GsonConverterFactory converterFactory,
      HttpLoggingInterceptor loggingInterceptor,
      GanderInterceptor ganderInterceptor,
      HostSelectionInterceptor hostSelectionInterceptor,
      OkHttpClient okHttpClient) {
    // A null Retrofit from the module makes checkNotNull throw NullPointerException with the
    // message below instead of returning it.
    return Preconditions.checkNotNull(
        instance.provideAWSServicesRetrofit(
            converterFactory,
            loggingInterceptor,
            ganderInterceptor,
            hostSelectionInterceptor,
            okHttpClient),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
