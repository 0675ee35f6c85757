/*
 * Supplies a HostSelectionInterceptor by calling
 * NetworkModule.RemoteConfigHostSelectionInterceptor on each get().
 * NetworkModule_ProvideHostSelectionInterceptorFactory supplies the same type from a different
 * module method. Null from the module raises NullPointerException.
 */
package com.melsanex.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class NetworkModule_RemoteConfigHostSelectionInterceptorFactory implements Factory<HostSelectionInterceptor> {
  private final NetworkModule module;
  
  public NetworkModule_RemoteConfigHostSelectionInterceptorFactory(NetworkModule module) {
    this.module = module;
  }
  
  public static NetworkModule_RemoteConfigHostSelectionInterceptorFactory create(NetworkModule module) {
    return new NetworkModule_RemoteConfigHostSelectionInterceptorFactory(module);
  }
  
  /**
   * Static form needing only the module; it adds nothing beyond the null check.
   */
  public static HostSelectionInterceptor proxyRemoteConfigHostSelectionInterceptor(NetworkModule instance) {
    return Preconditions.checkNotNull(instance.RemoteConfigHostSelectionInterceptor(), "Cannot return null from a non-@Nullable @Provides method");
  }
  
  @Override
  public HostSelectionInterceptor get() {
    return proxyRemoteConfigHostSelectionInterceptor(this.module);
  }
}
