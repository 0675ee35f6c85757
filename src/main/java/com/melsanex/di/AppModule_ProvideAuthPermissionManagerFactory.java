/*
 * Supplies an AuthPermissionManager by fetching an Epoc from its provider and passing it to
 * AppModule.provideAuthPermissionManager. get and the static proxy follow the same route, and the
 * proxy rejects a null result; create builds the factory from the module and the Epoc provider.
 */
package com.melsanex.di;

import com.melsanex.Epoc;
import com.melsanex.auth.AuthPermissionManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AppModule_ProvideAuthPermissionManagerFactory implements Factory<AuthPermissionManager> {
  private final AppModule module;

  private final Provider<Epoc> epocProvider;

  public AppModule_ProvideAuthPermissionManagerFactory(
      AppModule module, Provider<Epoc> epocProvider) {
    this.module = module;
    this.epocProvider = epocProvider;
  }

  @Override
  public AuthPermissionManager get() {
    // The Epoc is obtained before the module method runs, so a failing provider stops the build
    // before any manager is made.
    return proxyProvideAuthPermissionManager(module, epocProvider.get());
  }

  public static AppModule_ProvideAuthPermissionManagerFactory create(
      AppModule module, Provider<Epoc> epocProvider) {
    return new AppModule_ProvideAuthPermissionManagerFactory(module, epocProvider);
  }

  public static AuthPermissionManager proxyProvideAuthPermissionManager(
      AppModule instance, Epoc epoc) {
    return Preconditions.checkNotNull(
        instance.provideAuthPermissionManager(epoc),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
