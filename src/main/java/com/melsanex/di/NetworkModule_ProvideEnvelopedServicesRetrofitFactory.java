/*
 * Builds the enveloped services Retrofit by gathering a Gson converter factory, an
 * EnvelopeConverterFactory, an HTTP logging interceptor, a Gander interceptor, a
 * HostSelectionInterceptor and an OkHttpClient from their providers and passing them to
 * NetworkModule.provideEnvelopedServicesRetrofit. get resolves all six providers on each call and
 * passes the values to the static proxy, which rejects a null Retrofit. Unlike the AWS and content
 * factories in the same package, this one also receives the envelope converter factory. The
 * constructor and create only store references, so nothing is resolved until get runs.
 */
package com.melsanex.di;

import com.ashokvarma.gander.GanderInterceptor;
import com.melsanex.EnvelopeConverterFactory;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;

import retrofit2.converter.gson.GsonConverterFactory;

public final class NetworkModule_ProvideEnvelopedServicesRetrofitFactory
    implements Factory<Retrofit> {
  private final NetworkModule module;

  private final Provider<GsonConverterFactory> gsonConverterFactoryProvider;

  /**
   * Extra input compared with the other Retrofit factories in this package; it reaches the module
   * as a second converter factory next to the Gson one.
   */
  private final Provider<EnvelopeConverterFactory> envelopeConverterFactoryProvider;

  private final Provider<HttpLoggingInterceptor> loggingInterceptorProvider;

  private final Provider<GanderInterceptor> ganderInterceptorProvider;

  /**
   * NetworkModule has several methods returning HostSelectionInterceptor, so which one is injected
   * here is set by the caller of create or the constructor.
   */
  private final Provider<HostSelectionInterceptor> hostSelectionInterceptorProvider;

  /**
   * Passed to the module beside the interceptors; this factory does not attach them to the client.
   */
  private final Provider<OkHttpClient> okHttpClientProvider;

  public NetworkModule_ProvideEnvelopedServicesRetrofitFactory(
      NetworkModule module,
      Provider<GsonConverterFactory> gsonConverterFactoryProvider,
      Provider<EnvelopeConverterFactory> envelopeConverterFactoryProvider,
      Provider<HttpLoggingInterceptor> loggingInterceptorProvider,
      Provider<GanderInterceptor> ganderInterceptorProvider,
      Provider<HostSelectionInterceptor> hostSelectionInterceptorProvider,
      Provider<OkHttpClient> okHttpClientProvider) {
    this.module = module;
    this.gsonConverterFactoryProvider = gsonConverterFactoryProvider;
    this.envelopeConverterFactoryProvider = envelopeConverterFactoryProvider;
    this.loggingInterceptorProvider = loggingInterceptorProvider;
    this.ganderInterceptorProvider = ganderInterceptorProvider;
    this.hostSelectionInterceptorProvider = hostSelectionInterceptorProvider;
    this.okHttpClientProvider = okHttpClientProvider;
  }

  @Override
  public Retrofit get() {
    // Arguments are evaluated left to right, so the Gson factory is resolved first and the client
    // last; a throwing provider stops the build before the module method runs, and nothing is
    // cached between calls.
    return proxyProvideEnvelopedServicesRetrofit(
        module,
        gsonConverterFactoryProvider.get(),
        envelopeConverterFactoryProvider.get(),
        loggingInterceptorProvider.get(),
        ganderInterceptorProvider.get(),
        hostSelectionInterceptorProvider.get(),
        okHttpClientProvider.get());
  }

  public static NetworkModule_ProvideEnvelopedServicesRetrofitFactory create(
      NetworkModule module,
      Provider<GsonConverterFactory> gsonConverterFactoryProvider,
      Provider<EnvelopeConverterFactory> envelopeConverterFactoryProvider,
      Provider<HttpLoggingInterceptor> loggingInterceptorProvider,
      Provider<GanderInterceptor> ganderInterceptorProvider,
      Provider<HostSelectionInterceptor> hostSelectionInterceptorProvider,
      Provider<OkHttpClient> okHttpClientProvider) {
    return new NetworkModule_ProvideEnvelopedServicesRetrofitFactory(
        module,
        gsonConverterFactoryProvider,
        envelopeConverterFactoryProvider,
        loggingInterceptorProvider,
        ganderInterceptorProvider,
        hostSelectionInterceptorProvider,
        okHttpClientProvider);
  }

  /**
   * The parameter named converterFactory here is the EnvelopeConverterFactory and the Gson one is
   * gsonConverterFactory, unlike the sibling proxies where converterFactory holds the Gson
   * factory; keep that in mind when editing the call below.
   */
  public static Retrofit proxyProvideEnvelopedServicesRetrofit(
      NetworkModule instance,
      GsonConverterFactory gsonConverterFactory,
      EnvelopeConverterFactory converterFactory,
      HttpLoggingInterceptor loggingInterceptor,
      GanderInterceptor ganderInterceptor,
      HostSelectionInterceptor hostSelectionInterceptor,
      OkHttpClient okHttpClient) {
    // If the module returns null, checkNotNull throws NullPointerException with the message below,
    // so this binding never yields null.
    return Preconditions.checkNotNull(
        instance.provideEnvelopedServicesRetrofit(
            gsonConverterFactory,
            converterFactory,
            loggingInterceptor,
            ganderInterceptor,
            hostSelectionInterceptor,
            okHttpClient),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
