/*
 * Dagger factory that supplies an AppInfoRepo by calling the module's providesAppInfoRepo. Each
 * get call takes a fresh AppInfoService and Epoc from the providers. Construction goes through the
 * module instance rather than a constructor, and a null result is rejected.
 */
package com.melsanex.auth.di;

import com.melsanex.Epoc;
import com.melsanex.auth.AppInfoRepo;
import com.melsanex.bff.AppInfoService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AppInfoModule_ProvidesAppInfoRepoFactory implements Factory<AppInfoRepo> {
  private final AppInfoModule module;

  private final Provider<AppInfoService> appInfoRepositoryProvider;

  private final Provider<Epoc> epocProvider;

  public AppInfoModule_ProvidesAppInfoRepoFactory(AppInfoModule module,
      Provider<AppInfoService> appInfoRepositoryProvider, Provider<Epoc> epocProvider) {
    this.module = module;
    this.appInfoRepositoryProvider = appInfoRepositoryProvider;
    this.epocProvider = epocProvider;
  }

  @Override
  public AppInfoRepo get() {
    return proxyProvidesAppInfoRepo(module, appInfoRepositoryProvider.get(), epocProvider.get());
  }

  public static AppInfoModule_ProvidesAppInfoRepoFactory create(AppInfoModule module,
      Provider<AppInfoService> appInfoRepositoryProvider, Provider<Epoc> epocProvider) {
    return new AppInfoModule_ProvidesAppInfoRepoFactory(module, appInfoRepositoryProvider, epocProvider);
  }

  public static AppInfoRepo proxyProvidesAppInfoRepo(AppInfoModule instance,
      AppInfoService appInfoRepository, Epoc epoc) {
    // Throws a NullPointerException with this message if the module method returns null, since
    // that method is not declared nullable.
    return Preconditions.checkNotNull(instance.providesAppInfoRepo(appInfoRepository, epoc), "Cannot return null from a non-@Nullable @Provides method");
  }
}
