/*
 * Supplies the AWS services HostSelectionInterceptor by calling
 * NetworkModule.provideAWSServicesHostSelectionInterceptor with no inputs. get and the static
 * proxy both run that method and reject a null result; create only wraps the constructor.
 */
package com.melsanex.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class NetworkModule_ProvideAWSServicesHostSelectionInterceptorFactory
    implements Factory<HostSelectionInterceptor> {
  private final NetworkModule module;

  public NetworkModule_ProvideAWSServicesHostSelectionInterceptorFactory(NetworkModule module) {
    this.module = module;
  }

  @Override
  public HostSelectionInterceptor get() {
    return proxyProvideAWSServicesHostSelectionInterceptor(module);
  }

  public static NetworkModule_ProvideAWSServicesHostSelectionInterceptorFactory create(
      NetworkModule module) {
    return new NetworkModule_ProvideAWSServicesHostSelectionInterceptorFactory(module);
  }

  public static HostSelectionInterceptor proxyProvideAWSServicesHostSelectionInterceptor(
      NetworkModule instance) {
    // No interceptor is stored here, so each get asks the module for one again; any sharing has to
    // come from the module method itself.
    return Preconditions.checkNotNull(
        instance.provideAWSServicesHostSelectionInterceptor(),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
