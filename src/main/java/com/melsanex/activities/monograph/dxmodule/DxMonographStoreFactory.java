/*
 * Supplies the DxMonographRepository by resolving the DAO access, remote config manager and Epoc
 * from their providers and passing them to DxMonographModule.provideDxMonographRepository. Each
 * get() builds through the module again; the static provideStore does the same work for callers
 * that already hold the dependencies.
 */
package com.melsanex.activities.monograph.dxmodule;

import com.melsanex.Epoc;
import com.melsanex.activities.monograph.dxrepository.DxMonographRepository;
import com.melsanex.dx.data.DxDaoAccess;
import com.melsanex.remoteconfig.util.RemoteConfigManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DxMonographStoreFactory implements Factory<DxMonographRepository> {
  private final DxMonographModule module;

  private final Provider<DxDaoAccess> daoAccessProvider;

  private final Provider<RemoteConfigManager> remoteConfigManagerProvider;

  private final Provider<Epoc> epocProvider;

  public DxMonographStoreFactory(
      DxMonographModule module,
      Provider<DxDaoAccess> daoAccessProvider,
      Provider<RemoteConfigManager> remoteConfigManagerProvider,
      Provider<Epoc> epocProvider) {
    this.module = module;
    this.daoAccessProvider = daoAccessProvider;
    this.remoteConfigManagerProvider = remoteConfigManagerProvider;
    this.epocProvider = epocProvider;
  }

  @Override
  public DxMonographRepository get() {
    // All three providers are queried on every call, so their own scoping decides whether
    // instances repeat.
    return provideStore(
        module, daoAccessProvider.get(), remoteConfigManagerProvider.get(), epocProvider.get());
  }

  public static DxMonographRepository provideStore(
      DxMonographModule instance,
      DxDaoAccess daoAccess,
      RemoteConfigManager remoteConfigManager,
      Epoc epoc) {
    // Null from the module is turned into a NullPointerException with this message.
    return Preconditions.checkNotNull(
        instance.provideDxMonographRepository(daoAccess, remoteConfigManager, epoc),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
