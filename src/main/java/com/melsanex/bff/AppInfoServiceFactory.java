/*
 * Plugs AppInfoService into the Dagger object graph: it keeps a provider of AppInfoRestService
 * and, on each get call, wraps whatever that provider returns in a new AppInfoService.
 */
package com.melsanex.bff;

import com.melsanex.rest.sdk.rest.AppInfoRestService;

@SuppressWarnings("ALL")
public final class AppInfoServiceFactory implements dagger.internal.Factory<AppInfoService> {
  private final javax.inject.Provider<AppInfoRestService> provider;

  public AppInfoServiceFactory(javax.inject.Provider<AppInfoRestService> provider) {
    this.provider = provider;
  }

  public static AppInfoServiceFactory create(javax.inject.Provider<AppInfoRestService> provider) {
    return new AppInfoServiceFactory(provider);
  }

  @Override
  public AppInfoService get() {
    // Nothing is cached, so each call constructs a new service; whether the REST service is shared
    // depends on the provider's own scope.
    return new AppInfoService(provider.get());
  }
}
