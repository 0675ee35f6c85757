/*
 * Supplies a PasswordResetApi by passing the Retrofit from its provider to
 * ServiceFactory2.createResetPasswordService. PasswordResetApi is the input ProfileServiceProvider
 * takes, so this result can feed that factory.
 */
package com.melsanex.api.di;

import com.melsanex.bff.api.PasswordResetApi;

import retrofit2.Retrofit;

public final class PrescriptionServiceProvider implements dagger.internal.Factory<PasswordResetApi> {
  private final ServiceFactory2 module;

  private final javax.inject.Provider<Retrofit> retrofitProvider;

  public PrescriptionServiceProvider(ServiceFactory2 module,
      javax.inject.Provider<Retrofit> retrofitProvider) {
    this.module = module;
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public PasswordResetApi get() {
    return provide(module, retrofitProvider.get());
  }

  public static PrescriptionServiceProvider create(ServiceFactory2 module,
      javax.inject.Provider<Retrofit> retrofitProvider) {
    return new PrescriptionServiceProvider(module, retrofitProvider);
  }

  /**
   * Takes a Retrofit that is already built, so no provider is called here; a null api from the
   * module ends in a NullPointerException.
   */
  public static PasswordResetApi provide(ServiceFactory2 instance, Retrofit retrofit) {
    return dagger.internal.Preconditions.checkNotNull(instance.createResetPasswordService(retrofit), "Cannot return null from a non-@Nullable @Provides method");
  }
}
