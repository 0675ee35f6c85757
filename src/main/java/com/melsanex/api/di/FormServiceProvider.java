package com.melsanex.api.di;

import com.melsanex.bff.api.BffLoginApi;
import com.melsanex.rest.sdk.rest.BffLoginRestService;

/**
 * Supplies BffLoginRestService through NetworkModule.createBffLoginRepository from BffLoginApi.
 */
public final class FormServiceProvider implements f.a.d_2<BffLoginRestService> {
  private final NetworkModule module;

  private final i.a.a_2<BffLoginApi> bffLoginApiProvider;

  public FormServiceProvider(NetworkModule module, i.a.a_2<BffLoginApi> bffLoginApiProvider) {
    this.module = module;
    this.bffLoginApiProvider = bffLoginApiProvider;
  }

  @Override
  public BffLoginRestService get() {
    return provide(module, bffLoginApiProvider.get());
  }

  /**
   * Only stores the module and provider; nothing is built until get().
   */
  public static FormServiceProvider create(NetworkModule module,
      i.a.a_2<BffLoginApi> bffLoginApiProvider) {
    return new FormServiceProvider(module, bffLoginApiProvider);
  }

  public static BffLoginRestService provide(NetworkModule instance, BffLoginApi bffLoginApi) {
    return f.a.h_2.c(instance.createBffLoginRepository(bffLoginApi), "Cannot return null from a non-@Nullable @Provides method");
  }
}
