package com.melsanex.bff;

import com.melsanex.rest.sdk.rest.BffLoginRestService;

/**
 * Builds a new BffLoginService on every get(); nothing is cached.
 */
@SuppressWarnings("ALL")
public final class BffLoginServiceFactory implements f.a.d_2<BffLoginService> {
  private final i.a.a_2<BffLoginRestService> provider;

  public BffLoginServiceFactory(i.a.a_2<BffLoginRestService> provider) {
    this.provider = provider;
  }

  public static BffLoginServiceFactory create(i.a.a_2<BffLoginRestService> provider) {
    return new BffLoginServiceFactory(provider);
  }

  /**
   * The provider is asked for the rest service on each call, not at construction.
   */
  @Override
  public BffLoginService get() {
    return new BffLoginService(provider.get());
  }
}
