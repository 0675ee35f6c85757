/*
 * Supplies a HostSelectionInterceptor by calling NetworkModule.provideHostSelectionInterceptor on
 * every get(), with no caching in this class. A null return from the module is turned into a
 * NullPointerException by checkNotNull.
 */
package com.melsanex.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class NetworkModule_ProvideHostSelectionInterceptorFactory implements Factory<HostSelectionInterceptor> {
  private final NetworkModule module;
  
  public NetworkModule_ProvideHostSelectionInterceptorFactory(NetworkModule module) {
    this.module = module;
  }
  
  public static NetworkModule_ProvideHostSelectionInterceptorFactory create(NetworkModule module) {
    return new NetworkModule_ProvideHostSelectionInterceptorFactory(module);
  }
  
  /**
   * Static form that takes the module directly; get() is only this call with the stored module.
   */
  public static HostSelectionInterceptor proxyProvideHostSelectionInterceptor(NetworkModule instance) {
    return Preconditions.checkNotNull(instance.provideHostSelectionInterceptor(), "Cannot return null from a non-@Nullable @Provides method");
  }
  
  @Override
  public HostSelectionInterceptor get() {
    return proxyProvideHostSelectionInterceptor(this.module);
  }
}
