package com.melsanex.bff;

import com.melsanex.rest.sdk.rest.AppInfoRestService;

/**
 * Builds a new AppInfoService on every get(); nothing is cached.
 */
@SuppressWarnings("ALL")
public final class AppInfoServiceFactory implements f.a.d_2<AppInfoService> {
  private final i.a.a_2<AppInfoRestService> provider;

  public AppInfoServiceFactory(i.a.a_2<AppInfoRestService> provider) {
    this.provider = provider;
  }

  public static AppInfoServiceFactory create(i.a.a_2<AppInfoRestService> provider) {
    return new AppInfoServiceFactory(provider);
  }

  /**
   * The provider is asked for the rest service on each call, not at construction.
   */
  @Override
  public AppInfoService get() {
    return new AppInfoService(provider.get());
  }
}
