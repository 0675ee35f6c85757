/*
 * Supplies DxDatabase for dependency injection: get() fetches a Context from the provider and
 * passes it, with the stored module, to the static proxy, which calls the module's
 * provideDxDatabase$app_prodRelease. A null result makes the proxy throw a NullPointerException
 * with the given message, so get() never returns null.
 */
package com.melsanex.dx.di;

import android.content.Context;

import com.melsanex.dx.db.DxDatabase;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DxRepositoryModule_ProvideDxDatabase$app_prodReleaseFactory implements Factory<DxDatabase> {
  private final DxRepositoryModule module;

  private final Provider<Context> contextProvider;

  public DxRepositoryModule_ProvideDxDatabase$app_prodReleaseFactory(DxRepositoryModule module,
      Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public DxDatabase get() {
    // Each call requests a Context again and calls the module's provides method again.
    return proxyProvideDxDatabase$app_prodRelease(module, contextProvider.get());
  }

  public static DxRepositoryModule_ProvideDxDatabase$app_prodReleaseFactory create(
      DxRepositoryModule module, Provider<Context> contextProvider) {
    return new DxRepositoryModule_ProvideDxDatabase$app_prodReleaseFactory(module, contextProvider);
  }

  public static DxDatabase proxyProvideDxDatabase$app_prodRelease(DxRepositoryModule instance,
      Context context) {
    return Preconditions.checkNotNull(instance.provideDxDatabase$app_prodRelease(context), "Cannot return null from a non-@Nullable @Provides method");
  }
}
