/*
 * Builds the Retrofit instance for ICD10 content by calling
 * NetworkModule.provideICD10ContentRetrofit. The constructor keeps the module and five unresolved
 * providers. Each get() resolves all five, passes them through the static proxy, and rejects a
 * null result. Unlike the feedback and remote-config factories, this one takes the host selection
 * interceptor before the Gander interceptor.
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

public final class NetworkModule_ProvideICD10ContentRetrofitFactory implements Factory<Retrofit> {
  private final NetworkModule module;
  
  private final Provider<GsonConverterFactory> gsonConverterFactoryProvider;
  
  private final Provider<HttpLoggingInterceptor> loggingInterceptorProvider;
  
  private final Provider<HostSelectionInterceptor> hostSelectionInterceptorProvider;
  
  private final Provider<GanderInterceptor> ganderInterceptorProvider;
  
  private final Provider<OkHttpClient> okHttpClientProvider;
  
  /**
   * Only stores references. Providers are not called here, so building this factory creates no
   * OkHttp or Retrofit objects.
   */
  public NetworkModule_ProvideICD10ContentRetrofitFactory(NetworkModule module, Provider<GsonConverterFactory> gsonConverterFactoryProvider, Provider<HttpLoggingInterceptor> loggingInterceptorProvider, Provider<HostSelectionInterceptor> hostSelectionInterceptorProvider, Provider<GanderInterceptor> ganderInterceptorProvider, Provider<OkHttpClient> okHttpClientProvider) {
    this.module = module;
    this.gsonConverterFactoryProvider = gsonConverterFactoryProvider;
    this.loggingInterceptorProvider = loggingInterceptorProvider;
    this.hostSelectionInterceptorProvider = hostSelectionInterceptorProvider;
    this.ganderInterceptorProvider = ganderInterceptorProvider;
    this.okHttpClientProvider = okHttpClientProvider;
  }
  
  public static NetworkModule_ProvideICD10ContentRetrofitFactory create(NetworkModule module, Provider<GsonConverterFactory> gsonConverterFactoryProvider, Provider<HttpLoggingInterceptor> loggingInterceptorProvider, Provider<HostSelectionInterceptor> hostSelectionInterceptorProvider, Provider<GanderInterceptor> ganderInterceptorProvider, Provider<OkHttpClient> okHttpClientProvider) {
    return new NetworkModule_ProvideICD10ContentRetrofitFactory(module, gsonConverterFactoryProvider, loggingInterceptorProvider, hostSelectionInterceptorProvider, ganderInterceptorProvider, okHttpClientProvider);
  }
  
  /**
   * A null from the module method makes checkNotNull throw NullPointerException with the message
   * shown, so callers never receive null. The parameter order mirrors provideICD10ContentRetrofit.
   */
  public static Retrofit proxyProvideICD10ContentRetrofit(NetworkModule instance, GsonConverterFactory gsonConverterFactory, HttpLoggingInterceptor loggingInterceptor, HostSelectionInterceptor hostSelectionInterceptor, GanderInterceptor ganderInterceptor, OkHttpClient okHttpClient) {
    return Preconditions.checkNotNull(instance.provideICD10ContentRetrofit(gsonConverterFactory, loggingInterceptor, hostSelectionInterceptor, ganderInterceptor, okHttpClient), "Cannot return null from a non-@Nullable @Provides method");
  }
  
  @Override
  public Retrofit get() {
    // Resolves every provider on each call and invokes the module again, so no Retrofit is reused
    // by this class. The order is converter, logging, host selection, Gander, then client, which
    // must match the module method's signature.
    return proxyProvideICD10ContentRetrofit(this.module, this.gsonConverterFactoryProvider.get(), this.loggingInterceptorProvider.get(), this.hostSelectionInterceptorProvider.get(), this.ganderInterceptorProvider.get(), this.okHttpClientProvider.get());
  }
}
