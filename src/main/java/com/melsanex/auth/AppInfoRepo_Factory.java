/*
 * Dagger factory that builds an AppInfoRepo from an AppInfoService and an Epoc. Each get call
 * pulls both from their providers, so every call yields a new repository.
 */
package com.melsanex.auth;

import com.melsanex.Epoc;
import com.melsanex.bff.AppInfoService;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class AppInfoRepo_Factory implements Factory<AppInfoRepo> {
  private final Provider<AppInfoService> appInfoRepositoryProvider;

  private final Provider<Epoc> epocProvider;

  public AppInfoRepo_Factory(Provider<AppInfoService> appInfoRepositoryProvider,
      Provider<Epoc> epocProvider) {
    this.appInfoRepositoryProvider = appInfoRepositoryProvider;
    this.epocProvider = epocProvider;
  }

  @Override
  public AppInfoRepo get() {
    return newAppInfoRepo(appInfoRepositoryProvider.get(), epocProvider.get());
  }

  public static AppInfoRepo_Factory create(Provider<AppInfoService> appInfoRepositoryProvider,
      Provider<Epoc> epocProvider) {
    return new AppInfoRepo_Factory(appInfoRepositoryProvider, epocProvider);
  }

  /**
   * Builds the repository straight from ready instances, without going through the providers.
   */
  public static AppInfoRepo newAppInfoRepo(AppInfoService appInfoRepository, Epoc epoc) {
    return new AppInfoRepo(appInfoRepository, epoc);
  }
}
