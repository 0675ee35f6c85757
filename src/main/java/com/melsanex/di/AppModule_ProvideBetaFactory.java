/*
 * Dagger factory that yields BetaSettings by asking its provider for an AuthPermissionManager on
 * each get() and passing it to AppModule.provideBeta. The static create and proxy methods let
 * component code build the factory or call the module directly, and a null result becomes a
 * NullPointerException.
 */
package com.melsanex.di;

import com.melsanex.auth.AuthPermissionManager;
import com.melsanex.beta.BetaSettings;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AppModule_ProvideBetaFactory implements Factory<BetaSettings> {
  private final AppModule module;

  private final Provider<AuthPermissionManager> authPermissionManagerProvider;

  public AppModule_ProvideBetaFactory(
      AppModule module, Provider<AuthPermissionManager> authPermissionManagerProvider) {
    this.module = module;
    this.authPermissionManagerProvider = authPermissionManagerProvider;
  }

  @Override
  public BetaSettings get() {
    // Nothing is cached here, so provideBeta runs again on every call.
    return proxyProvideBeta(module, authPermissionManagerProvider.get());
  }

  public static AppModule_ProvideBetaFactory create(
      AppModule module, Provider<AuthPermissionManager> authPermissionManagerProvider) {
    return new AppModule_ProvideBetaFactory(module, authPermissionManagerProvider);
  }

  public static BetaSettings proxyProvideBeta(
      AppModule instance, AuthPermissionManager authPermissionManager) {
    return Preconditions.checkNotNull(
        instance.provideBeta(authPermissionManager),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
