/*
 * Builds the Retrofit instance for feedback configuration content by calling
 * NetworkModule.provideFeedbackConfigContentRetrofit. The constructor only stores the module and
 * five providers, so nothing is resolved when the factory is built. Each get() pulls one value
 * from every provider and passes them to the static proxy method. The proxy calls the module and
 * refuses a null result.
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

public final class NetworkModule_ProvideFeedbackConfigContentRetrofitFactory implements Factory<Retrofit> {
  private final NetworkModule module;
  
  private final Provider<GsonConverterFactory> gsonConverterFactoryProvider;
  
  private final Provider<HttpLoggingInterceptor> loggingInterceptorProvider;
  
  private final Provider<GanderInterceptor> ganderInterceptorProvider;
  
  private final Provider<HostSelectionInterceptor> hostSelectionInterceptorProvider;
  
  private final Provider<OkHttpClient> okHttpClientProvider;
  
  /**
   * Stores the providers without calling them, so the client, interceptors and converter are only
   * obtained when get() runs.
   */
  public NetworkModule_ProvideFeedbackConfigContentRetrofitFactory(NetworkModule module, Provider<GsonConverterFactory> gsonConverterFactoryProvider, Provider<HttpLoggingInterceptor> loggingInterceptorProvider, Provider<GanderInterceptor> ganderInterceptorProvider, Provider<HostSelectionInterceptor> hostSelectionInterceptorProvider, Provider<OkHttpClient> okHttpClientProvider) {
    this.module = module;
    this.gsonConverterFactoryProvider = gsonConverterFactoryProvider;
    this.loggingInterceptorProvider = loggingInterceptorProvider;
    this.ganderInterceptorProvider = ganderInterceptorProvider;
    this.hostSelectionInterceptorProvider = hostSelectionInterceptorProvider;
    this.okHttpClientProvider = okHttpClientProvider;
  }
  
  public static NetworkModule_ProvideFeedbackConfigContentRetrofitFactory create(NetworkModule module, Provider<GsonConverterFactory> gsonConverterFactoryProvider, Provider<HttpLoggingInterceptor> loggingInterceptorProvider, Provider<GanderInterceptor> ganderInterceptorProvider, Provider<HostSelectionInterceptor> hostSelectionInterceptorProvider, Provider<OkHttpClient> okHttpClientProvider) {
    return new NetworkModule_ProvideFeedbackConfigContentRetrofitFactory(module, gsonConverterFactoryProvider, loggingInterceptorProvider, ganderInterceptorProvider, hostSelectionInterceptorProvider, okHttpClientProvider);
  }
  
  /**
   * Static path that needs only the module and already resolved values. If the module method
   * returns null, checkNotNull throws NullPointerException with the given message rather than
   * handing null to the injection site.
   */
  public static Retrofit proxyProvideFeedbackConfigContentRetrofit(NetworkModule instance, GsonConverterFactory gsonConverterFactory, HttpLoggingInterceptor loggingInterceptor, GanderInterceptor ganderInterceptor, HostSelectionInterceptor hostSelectionInterceptor, OkHttpClient okHttpClient) {
    return Preconditions.checkNotNull(instance.provideFeedbackConfigContentRetrofit(gsonConverterFactory, loggingInterceptor, ganderInterceptor, hostSelectionInterceptor, okHttpClient), "Cannot return null from a non-@Nullable @Provides method");
  }
  
  @Override
  public Retrofit get() {
    // Nothing here caches the result: every call fetches fresh provider values and invokes the
    // module method again. Arguments must follow the module method's parameter order, which is
    // converter, logging, Gander, host selection, then client.
    return proxyProvideFeedbackConfigContentRetrofit(this.module, this.gsonConverterFactoryProvider.get(), this.loggingInterceptorProvider.get(), this.ganderInterceptorProvider.get(), this.hostSelectionInterceptorProvider.get(), this.okHttpClientProvider.get());
  }
}
