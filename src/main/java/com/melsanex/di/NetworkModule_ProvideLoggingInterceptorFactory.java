/*
 * Supplies an HttpLoggingInterceptor by calling NetworkModule.provideLoggingInterceptor on each
 * get(), without caching in this class. A null result raises NullPointerException through
 * checkNotNull.
 */
package com.melsanex.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import okhttp3.logging.HttpLoggingInterceptor;

public final class NetworkModule_ProvideLoggingInterceptorFactory implements Factory<HttpLoggingInterceptor> {
  private final NetworkModule module;
  
  public NetworkModule_ProvideLoggingInterceptorFactory(NetworkModule module) {
    this.module = module;
  }
  
  public static NetworkModule_ProvideLoggingInterceptorFactory create(NetworkModule module) {
    return new NetworkModule_ProvideLoggingInterceptorFactory(module);
  }
  
  /**
   * Static form usable with just the module instance; get() only forwards the stored module here.
   */
  public static HttpLoggingInterceptor proxyProvideLoggingInterceptor(NetworkModule instance) {
    return Preconditions.checkNotNull(instance.provideLoggingInterceptor(), "Cannot return null from a non-@Nullable @Provides method");
  }
  
  @Override
  public HttpLoggingInterceptor get() {
    return proxyProvideLoggingInterceptor(this.module);
  }
}
