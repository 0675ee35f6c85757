package com.melsanex.formulary.di;

import com.melsanex.formulary.data.network.FormularyService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import retrofit2.Retrofit;

public final class FormularyServiceFactory implements Factory<FormularyService> {
  public static FormularyService provideFormularyService(ContentSyncModule module,
      Retrofit retrofit) {
    // The service is built from the given Retrofit; a null service throws NullPointerException.
    return Preconditions.checkNotNull(module.provideFormularyService(retrofit), "Cannot return null from a non-@Nullable @Provides method");
  }
}
