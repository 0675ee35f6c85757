/*
 * Dagger factory for FormularyService. It takes a Retrofit instance from its provider and lets
 * ContentSyncModule.provideFormularyService turn it into the service.
 */
package com.melsanex.formulary.di;

import javax.inject.Provider;

import com.melsanex.formulary.data.network.FormularyService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import retrofit2.Retrofit;

public final class FormularyServiceFactory implements Factory<FormularyService> {
  private final ContentSyncModule module;
  private final Provider<Retrofit> retrofitProvider;

  public FormularyServiceFactory(ContentSyncModule module, Provider<Retrofit> retrofitProvider) {
    this.module = module;
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public FormularyService get() {
    // Retrofit is fetched from its provider on every call, and the module builds the service each
    // time.
    return provideFormularyService(module, retrofitProvider.get());
  }

  public static FormularyServiceFactory create(ContentSyncModule module, Provider<Retrofit> retrofitProvider) {
    return new FormularyServiceFactory(module, retrofitProvider);
  }

  public static FormularyService provideFormularyService(ContentSyncModule module,
      Retrofit retrofit) {
    // Guards against a null service, throwing NullPointerException with this message.
    return Preconditions.checkNotNull(module.provideFormularyService(retrofit), "Cannot return null from a non-@Nullable @Provides method");
  }
}
