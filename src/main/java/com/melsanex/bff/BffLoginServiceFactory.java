/*
 * Supplies BffLoginService to Dagger: the stored provider yields a BffLoginRestService, which get
 * passes into a newly constructed BffLoginService every time it is called.
 */
package com.melsanex.bff;

import com.melsanex.rest.sdk.rest.BffLoginRestService;

@SuppressWarnings("ALL")
public final class BffLoginServiceFactory implements dagger.internal.Factory<BffLoginService> {
  private final javax.inject.Provider<BffLoginRestService> provider;

  public BffLoginServiceFactory(javax.inject.Provider<BffLoginRestService> provider) {
    this.provider = provider;
  }

  public static BffLoginServiceFactory create(javax.inject.Provider<BffLoginRestService> provider) {
    return new BffLoginServiceFactory(provider);
  }

  @Override
  public BffLoginService get() {
    // There is no memoisation, so repeated calls build separate services; any sharing of the REST
    // service comes from how its provider is scoped.
    return new BffLoginService(provider.get());
  }
}
