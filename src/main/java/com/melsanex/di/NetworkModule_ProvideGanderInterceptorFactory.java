/*
 * Supplies a GanderInterceptor by calling NetworkModule.provideGanderInterceptor on each get(),
 * with no caching in this class. A null result fails at once with NullPointerException.
 */
package com.melsanex.di;

import com.ashokvarma.gander.GanderInterceptor;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class NetworkModule_ProvideGanderInterceptorFactory implements Factory<GanderInterceptor> {
  private final NetworkModule module;
  
  public NetworkModule_ProvideGanderInterceptorFactory(NetworkModule module) {
    this.module = module;
  }
  
  public static NetworkModule_ProvideGanderInterceptorFactory create(NetworkModule module) {
    return new NetworkModule_ProvideGanderInterceptorFactory(module);
  }
  
  /**
   * Static form that needs only the module, so a caller can obtain the interceptor without
   * building a factory.
   */
  public static GanderInterceptor proxyProvideGanderInterceptor(NetworkModule instance) {
    return Preconditions.checkNotNull(instance.provideGanderInterceptor(), "Cannot return null from a non-@Nullable @Provides method");
  }
  
  @Override
  public GanderInterceptor get() {
    return proxyProvideGanderInterceptor(this.module);
  }
}
