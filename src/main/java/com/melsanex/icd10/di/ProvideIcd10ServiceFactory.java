/*
 * Dagger factory whose get produces an ICD10Repository. ICD10Module.provideIcd10Repository builds
 * it from the Epoc instance and the ICD10RestServiceImpl, both pulled from their providers.
 */
package com.melsanex.icd10.di;

import com.melsanex.Epoc;
import com.melsanex.icd10.net.ICD10RestServiceImpl;
import com.melsanex.icd10.repo.ICD10Repository;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ProvideIcd10ServiceFactory implements Factory<ICD10Repository> {
  private final ICD10Module module;

  private final Provider<Epoc> epocProvider;

  private final Provider<ICD10RestServiceImpl> serviceProvider;

  public ProvideIcd10ServiceFactory(
      ICD10Module module,
      Provider<Epoc> epocProvider,
      Provider<ICD10RestServiceImpl> serviceProvider) {
    this.module = module;
    this.epocProvider = epocProvider;
    this.serviceProvider = serviceProvider;
  }

  @Override
  public ICD10Repository get() {
    // Both providers are queried on each call, and the module method runs again every time get is
    // called.
    return provideService(module, epocProvider.get(), serviceProvider.get());
  }

  public static ICD10Repository provideService(ICD10Module instance, Epoc epoc,
      ICD10RestServiceImpl service) {
    // A null from provideIcd10Repository throws with this message instead of reaching the
    // injection site.
    return Preconditions.checkNotNull(instance.provideIcd10Repository(epoc, service), "Cannot return null from a non-@Nullable @Provides method");
  }
}
