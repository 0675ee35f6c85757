/*
 * Supplies BffLoginRestService by passing the BffLoginApi from its provider to
 * NetworkModule.createBffLoginRepository. get() resolves the api on every call, and provide
 * rejects a null repository with a NullPointerException.
 */
package com.melsanex.api.di;

import com.melsanex.bff.api.BffLoginApi;
import com.melsanex.rest.sdk.rest.BffLoginRestService;

public final class FormServiceProvider implements dagger.internal.Factory<BffLoginRestService> {
  private final NetworkModule module;

  private final javax.inject.Provider<BffLoginApi> bffLoginApiProvider;

  public FormServiceProvider(NetworkModule module, javax.inject.Provider<BffLoginApi> bffLoginApiProvider) {
    this.module = module;
    this.bffLoginApiProvider = bffLoginApiProvider;
  }

  @Override
  public BffLoginRestService get() {
    return provide(module, bffLoginApiProvider.get());
  }

  public static FormServiceProvider create(NetworkModule module,
      javax.inject.Provider<BffLoginApi> bffLoginApiProvider) {
    return new FormServiceProvider(module, bffLoginApiProvider);
  }

  /**
   * Accepts an api that is already resolved, so it can be called without the provider; the module
   * alone builds the repository.
   */
  public static BffLoginRestService provide(NetworkModule instance, BffLoginApi bffLoginApi) {
    return dagger.internal.Preconditions.checkNotNull(instance.createBffLoginRepository(bffLoginApi), "Cannot return null from a non-@Nullable @Provides method");
  }
}
