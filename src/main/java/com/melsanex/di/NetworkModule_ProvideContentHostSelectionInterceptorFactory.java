/*
 * Supplies the content HostSelectionInterceptor by calling
 * NetworkModule.provideContentHostSelectionInterceptor with no inputs. get and the static proxy
 * both run that method and reject a null result; create only wraps the constructor.
 */
package com.melsanex.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class NetworkModule_ProvideContentHostSelectionInterceptorFactory
    implements Factory<HostSelectionInterceptor> {
  private final NetworkModule module;

  public NetworkModule_ProvideContentHostSelectionInterceptorFactory(NetworkModule module) {
    this.module = module;
  }

  @Override
  public HostSelectionInterceptor get() {
    return proxyProvideContentHostSelectionInterceptor(module);
  }

  public static NetworkModule_ProvideContentHostSelectionInterceptorFactory create(
      NetworkModule module) {
    return new NetworkModule_ProvideContentHostSelectionInterceptorFactory(module);
  }

  public static HostSelectionInterceptor proxyProvideContentHostSelectionInterceptor(
      NetworkModule instance) {
    // Nothing is kept between calls, so every get asks the module for the interceptor again; any
    // sharing has to come from the module method.
    return Preconditions.checkNotNull(
        instance.provideContentHostSelectionInterceptor(),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
