/*
 * Supplies DxDaoAccess for dependency injection: get() fetches a DxDatabase from the provider and
 * passes it, with the stored module, to the static proxy, which calls the module's
 * provideDxDao$app_prodRelease. A null result makes the proxy throw a NullPointerException with
 * the given message, so get() never returns null.
 */
package com.melsanex.dx.di;

import com.melsanex.dx.data.DxDaoAccess;
import com.melsanex.dx.db.DxDatabase;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DxRepositoryModule_ProvideDxDao$app_prodReleaseFactory implements Factory<DxDaoAccess> {
  private final DxRepositoryModule module;

  private final Provider<DxDatabase> databaseProvider;

  public DxRepositoryModule_ProvideDxDao$app_prodReleaseFactory(DxRepositoryModule module,
      Provider<DxDatabase> databaseProvider) {
    this.module = module;
    this.databaseProvider = databaseProvider;
  }

  @Override
  public DxDaoAccess get() {
    // The provider is asked on each call, so whether calls share one database depends on how that
    // provider is scoped.
    return proxyProvideDxDao$app_prodRelease(module, databaseProvider.get());
  }

  public static DxRepositoryModule_ProvideDxDao$app_prodReleaseFactory create(
      DxRepositoryModule module, Provider<DxDatabase> databaseProvider) {
    return new DxRepositoryModule_ProvideDxDao$app_prodReleaseFactory(module, databaseProvider);
  }

  public static DxDaoAccess proxyProvideDxDao$app_prodRelease(DxRepositoryModule instance,
      DxDatabase database) {
    return Preconditions.checkNotNull(instance.provideDxDao$app_prodRelease(database), "Cannot return null from a non-@Nullable @Provides method");
  }
}
