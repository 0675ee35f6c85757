/*
 * Supplies the enveloped services HostSelectionInterceptor by calling
 * NetworkModule.provideEnvelopedServicesHostSelectionInterceptor with no inputs. get and the
 * static proxy both run that method and reject a null result; create only wraps the constructor.
 */
package com.melsanex.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class NetworkModule_ProvideEnvelopedServicesHostSelectionInterceptorFactory
    implements Factory<HostSelectionInterceptor> {
  private final NetworkModule module;

  public NetworkModule_ProvideEnvelopedServicesHostSelectionInterceptorFactory(
      NetworkModule module) {
    this.module = module;
  }

  @Override
  public HostSelectionInterceptor get() {
    return proxyProvideEnvelopedServicesHostSelectionInterceptor(module);
  }

  public static NetworkModule_ProvideEnvelopedServicesHostSelectionInterceptorFactory create(
      NetworkModule module) {
    return new NetworkModule_ProvideEnvelopedServicesHostSelectionInterceptorFactory(module);
  }

  public static HostSelectionInterceptor proxyProvideEnvelopedServicesHostSelectionInterceptor(
      NetworkModule instance) {
    // Every get asks the module for an interceptor again, because this factory holds only the
    // module reference.
    return Preconditions.checkNotNull(
        instance.provideEnvelopedServicesHostSelectionInterceptor(),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
