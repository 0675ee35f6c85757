/*
 * Builds the content Retrofit by collecting a Gson converter factory, an HTTP logging interceptor,
 * a Gander interceptor, a HostSelectionInterceptor and an OkHttpClient from their providers and
 * passing them to NetworkModule.provideContentRetrofit. get resolves the five providers on each
 * call and passes the values to the static proxy, which rejects a null Retrofit. The constructor
 * and create only keep references, so dependencies are resolved lazily at get time.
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

public final class NetworkModule_ProvideContentRetrofitFactory implements Factory<Retrofit> {
  private final NetworkModule module;

  private final Provider<GsonConverterFactory> gsonConverterFactoryProvider;

  private final Provider<HttpLoggingInterceptor> loggingInterceptorProvider;

  private final Provider<GanderInterceptor> ganderInterceptorProvider;

  /**
   * HostSelectionInterceptor is produced by more than one NetworkModule method, so the caller of
   * create or the constructor decides which provider lands here.
   */
  private final Provider<HostSelectionInterceptor> hostSelectionInterceptorProvider;

  /**
   * Handed to the module next to the interceptors; this factory does not add them to the client.
   */
  private final Provider<OkHttpClient> okHttpClientProvider;

  public NetworkModule_ProvideContentRetrofitFactory(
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
    // Providers are read in argument order, left to right, on each call; a provider that throws
    // stops construction before the module method runs, and no Retrofit is cached between calls.
    return proxyProvideContentRetrofit(
        module,
        gsonConverterFactoryProvider.get(),
        loggingInterceptorProvider.get(),
        ganderInterceptorProvider.get(),
        hostSelectionInterceptorProvider.get(),
        okHttpClientProvider.get());
  }

  public static NetworkModule_ProvideContentRetrofitFactory create(
      NetworkModule module,
      Provider<GsonConverterFactory> gsonConverterFactoryProvider,
      Provider<HttpLoggingInterceptor> loggingInterceptorProvider,
      Provider<GanderInterceptor> ganderInterceptorProvider,
      Provider<HostSelectionInterceptor> hostSelectionInterceptorProvider,
      Provider<OkHttpClient> okHttpClientProvider) {
    return new NetworkModule_ProvideContentRetrofitFactory(
        module,
        gsonConverterFactoryProvider,
        loggingInterceptorProvider,
        ganderInterceptorProvider,
        hostSelectionInterceptorProvider,
        okHttpClientProvider);
  }

  /**
   * Accepts already resolved dependencies, so callers can build the Retrofit without providers and
   * still get the null check.
   */
  public static Retrofit proxyProvideContentRetrofit(
      NetworkModule instance,
      GsonConverterFactory converterFactory,
      HttpLoggingInterceptor loggingInterceptor,
      GanderInterceptor ganderInterceptor,
      HostSelectionInterceptor hostSelectionInterceptor,
      OkHttpClient okHttpClient) {
    // checkNotNull throws NullPointerException with the message below if the module returns null,
    // so this binding never yields null.
    return Preconditions.checkNotNull(
        instance.provideContentRetrofit(
            converterFactory,
            loggingInterceptor,
            ganderInterceptor,
            hostSelectionInterceptor,
            okHttpClient),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
