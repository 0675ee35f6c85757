/*
 * Builds the Retrofit instance for remote configuration content by calling
 * NetworkModule.provideRemoteConfigContentRetrofit. The module and five providers are stored
 * untouched at construction. Each get() resolves them and routes the values through the static
 * proxy, which throws if the module returns null. The argument order matches the feedback factory:
 * converter, logging, Gander, host selection, client.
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

public final class NetworkModule_ProvideRemoteConfigContentRetrofitFactory implements Factory<Retrofit> {
  private final NetworkModule module;
  
  private final Provider<GsonConverterFactory> gsonConverterFactoryProvider;
  
  private final Provider<HttpLoggingInterceptor> loggingInterceptorProvider;
  
  private final Provider<GanderInterceptor> ganderInterceptorProvider;
  
  private final Provider<HostSelectionInterceptor> hostSelectionInterceptorProvider;
  
  private final Provider<OkHttpClient> okHttpClientProvider;
  
  /**
   * Keeps providers unresolved; their values are requested only inside get(), once per call.
   */
  public NetworkModule_ProvideRemoteConfigContentRetrofitFactory(NetworkModule module, Provider<GsonConverterFactory> gsonConverterFactoryProvider, Provider<HttpLoggingInterceptor> loggingInterceptorProvider, Provider<GanderInterceptor> ganderInterceptorProvider, Provider<HostSelectionInterceptor> hostSelectionInterceptorProvider, Provider<OkHttpClient> okHttpClientProvider) {
    this.module = module;
    this.gsonConverterFactoryProvider = gsonConverterFactoryProvider;
    this.loggingInterceptorProvider = loggingInterceptorProvider;
    this.ganderInterceptorProvider = ganderInterceptorProvider;
    this.hostSelectionInterceptorProvider = hostSelectionInterceptorProvider;
    this.okHttpClientProvider = okHttpClientProvider;
  }
  
  public static NetworkModule_ProvideRemoteConfigContentRetrofitFactory create(NetworkModule module, Provider<GsonConverterFactory> gsonConverterFactoryProvider, Provider<HttpLoggingInterceptor> loggingInterceptorProvider, Provider<GanderInterceptor> ganderInterceptorProvider, Provider<HostSelectionInterceptor> hostSelectionInterceptorProvider, Provider<OkHttpClient> okHttpClientProvider) {
    return new NetworkModule_ProvideRemoteConfigContentRetrofitFactory(module, gsonConverterFactoryProvider, loggingInterceptorProvider, ganderInterceptorProvider, hostSelectionInterceptorProvider, okHttpClientProvider);
  }
  
  /**
   * Static path taking already resolved values. checkNotNull converts a null return from the
   * module into NullPointerException carrying the given message.
   */
  public static Retrofit proxyProvideRemoteConfigContentRetrofit(NetworkModule instance, GsonConverterFactory gsonConverterFactory, HttpLoggingInterceptor loggingInterceptor, GanderInterceptor ganderInterceptor, HostSelectionInterceptor hostSelectionInterceptor, OkHttpClient okHttpClient) {
    return Preconditions.checkNotNull(instance.provideRemoteConfigContentRetrofit(gsonConverterFactory, loggingInterceptor, ganderInterceptor, hostSelectionInterceptor, okHttpClient), "Cannot return null from a non-@Nullable @Provides method");
  }
  
  @Override
  public Retrofit get() {
    // Each call fetches new values from all providers and calls the module method again, so this
    // class does not hold on to a Retrofit. Reordering these arguments would break the match with
    // the proxy's parameter list.
    return proxyProvideRemoteConfigContentRetrofit(this.module, this.gsonConverterFactoryProvider.get(), this.loggingInterceptorProvider.get(), this.ganderInterceptorProvider.get(), this.hostSelectionInterceptorProvider.get(), this.okHttpClientProvider.get());
  }
}
