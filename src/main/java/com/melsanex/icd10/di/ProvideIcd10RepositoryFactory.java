/*
 * Dagger factory that yields the ICD10RestService. Its get takes the Retrofit instance from its
 * provider and asks ICD10Module.provideIcd10RestService to build the service from it.
 */
package com.melsanex.icd10.di;

import com.melsanex.icd10.net.ICD10RestService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class ProvideIcd10RepositoryFactory implements Factory<ICD10RestService> {
  private final ICD10Module module;

  private final Provider<Retrofit> retrofitProvider;

  public ProvideIcd10RepositoryFactory(ICD10Module module, Provider<Retrofit> retrofitProvider) {
    this.module = module;
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public ICD10RestService get() {
    return provideRepository(module, retrofitProvider.get());
  }

  public static ICD10RestService provideRepository(ICD10Module instance, Retrofit retrofit) {
    // A null returned by the module throws here instead of being injected.
    return Preconditions.checkNotNull(instance.provideIcd10RestService(retrofit), "Cannot return null from a non-@Nullable @Provides method");
  }
}
