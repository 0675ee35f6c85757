/*
 * Supplies ChangePasswordRestService by handing the ChangePasswordApi from its provider to
 * NetworkModule.createChangePasswordRepository; the class is built through its public constructor.
 */
package com.melsanex.api.di;

import com.melsanex.bff.api.ChangePasswordApi;
import com.melsanex.rest.sdk.rest.ChangePasswordRestService;

public final class DetailServiceProvider implements dagger.internal.Factory<ChangePasswordRestService> {
  private final NetworkModule module;

  private final javax.inject.Provider<ChangePasswordApi> changePasswordApiProvider;

  public DetailServiceProvider(NetworkModule module,
      javax.inject.Provider<ChangePasswordApi> changePasswordApiProvider) {
    this.module = module;
    this.changePasswordApiProvider = changePasswordApiProvider;
  }

  @Override
  public ChangePasswordRestService get() {
    return provide(module, changePasswordApiProvider.get());
  }

  /**
   * get() resolves the ChangePasswordApi before this runs, and a null repository from the module
   * is turned into a NullPointerException.
   */
  public static ChangePasswordRestService provide(NetworkModule instance,
      ChangePasswordApi changePasswordApi) {
    return dagger.internal.Preconditions.checkNotNull(instance.createChangePasswordRepository(changePasswordApi), "Cannot return null from a non-@Nullable @Provides method");
  }
}
