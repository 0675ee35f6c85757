package com.melsanex.api.di;

import com.melsanex.bff.api.ChangePasswordApi;
import com.melsanex.rest.sdk.rest.ChangePasswordRestService;

/**
 * Supplies ChangePasswordRestService through NetworkModule.createChangePasswordRepository from
 * ChangePasswordApi.
 */
public final class DetailServiceProvider implements f.a.d_2<ChangePasswordRestService> {
  private final NetworkModule module;

  private final i.a.a_2<ChangePasswordApi> changePasswordApiProvider;

  public DetailServiceProvider(NetworkModule module,
      i.a.a_2<ChangePasswordApi> changePasswordApiProvider) {
    this.module = module;
    this.changePasswordApiProvider = changePasswordApiProvider;
  }

  @Override
  public ChangePasswordRestService get() {
    // The api provider is queried on every get(), so sharing depends on it.
    return provide(module, changePasswordApiProvider.get());
  }

  public static ChangePasswordRestService provide(NetworkModule instance,
      ChangePasswordApi changePasswordApi) {
    return f.a.h_2.c(instance.createChangePasswordRepository(changePasswordApi), "Cannot return null from a non-@Nullable @Provides method");
  }
}
