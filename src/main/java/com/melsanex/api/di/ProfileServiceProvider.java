/*
 * On every call, get() resolves the PasswordResetApi before calling provide; a null repository
 * from createRpRepository becomes a NullPointerException with the message given in provide.
 */
package com.melsanex.api.di;

import com.melsanex.bff.api.PasswordResetApi;
import com.melsanex.rest.sdk.rest.ResetPasswordRestService;

/**
 * Supplies ResetPasswordRestService through NetworkModule.createRpRepository from
 * PasswordResetApi.
 */
public final class ProfileServiceProvider implements dagger.internal.Factory<ResetPasswordRestService> {
  private final NetworkModule module;

  /**
   * Yields the type that PrescriptionServiceProvider supplies from a Retrofit.
   */
  private final javax.inject.Provider<PasswordResetApi> passwordResetApiProvider;

  public ProfileServiceProvider(NetworkModule module,
      javax.inject.Provider<PasswordResetApi> passwordResetApiProvider) {
    this.module = module;
    this.passwordResetApiProvider = passwordResetApiProvider;
  }

  @Override
  public ResetPasswordRestService get() {
    return provide(module, passwordResetApiProvider.get());
  }

  /**
   * Usable without the provider when a PasswordResetApi is already at hand.
   */
  public static ResetPasswordRestService provide(NetworkModule instance,
      PasswordResetApi passwordResetApi) {
    return dagger.internal.Preconditions.checkNotNull(instance.createRpRepository(passwordResetApi), "Cannot return null from a non-@Nullable @Provides method");
  }
}
