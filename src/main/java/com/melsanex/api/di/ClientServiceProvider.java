/*
 * Supplies a SpecialtyApi by passing the Retrofit from its provider to
 * ServiceFactory2.createSpecialtyService. get() resolves the Retrofit on every call, and provide
 * throws NullPointerException if the module returns null.
 */
package com.melsanex.api.di;

import com.melsanex.bff.api.SpecialtyApi;

import retrofit2.Retrofit;

public final class ClientServiceProvider implements dagger.internal.Factory<SpecialtyApi> {
  private final ServiceFactory2 module;

  private final javax.inject.Provider<Retrofit> retrofitProvider;

  public ClientServiceProvider(ServiceFactory2 module, javax.inject.Provider<Retrofit> retrofitProvider) {
    this.module = module;
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public SpecialtyApi get() {
    return provide(module, retrofitProvider.get());
  }

  public static ClientServiceProvider create(ServiceFactory2 module,
      javax.inject.Provider<Retrofit> retrofitProvider) {
    return new ClientServiceProvider(module, retrofitProvider);
  }

  /**
   * Takes a Retrofit that is already built, so it can be used without a provider; the module alone
   * decides how the service is made.
   */
  public static SpecialtyApi provide(ServiceFactory2 instance, Retrofit retrofit) {
    return dagger.internal.Preconditions.checkNotNull(instance.createSpecialtyService(retrofit), "Cannot return null from a non-@Nullable @Provides method");
  }
}
