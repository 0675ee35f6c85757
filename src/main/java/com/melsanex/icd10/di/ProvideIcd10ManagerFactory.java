/*
 * Dagger factory that builds an ICD10RestServiceImpl. Each call to get pulls an ICD10RestService
 * and an ErrorMapper from their providers and passes them to ICD10Module's
 * provideIcd10RestServiceImpl. The factory holds no instance of its own, so every call reaches the
 * module again.
 */
package com.melsanex.icd10.di;

import com.melsanex.icd10.net.ICD10RestService;
import com.melsanex.icd10.net.ICD10RestServiceImpl;
import com.melsanex.rest.sdk.resource.ErrorMapper;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ProvideIcd10ManagerFactory implements Factory<ICD10RestServiceImpl> {
  private final ICD10Module module;

  private final Provider<ICD10RestService> repositoryProvider;

  private final Provider<ErrorMapper> errorMapperProvider;

  public ProvideIcd10ManagerFactory(ICD10Module module,
      Provider<ICD10RestService> repositoryProvider,
      Provider<ErrorMapper> errorMapperProvider) {
    this.module = module;
    this.repositoryProvider = repositoryProvider;
    this.errorMapperProvider = errorMapperProvider;
  }

  @Override
  public ICD10RestServiceImpl get() {
    return provideManager(module, repositoryProvider.get(), errorMapperProvider.get());
  }

  public static ICD10RestServiceImpl provideManager(ICD10Module instance,
      ICD10RestService repository, ErrorMapper errorMapper) {
    // If the module method returns null, checkNotNull throws with this message, so get never hands
    // back null.
    return Preconditions.checkNotNull(instance.provideIcd10RestServiceImpl(repository, errorMapper), "Cannot return null from a non-@Nullable @Provides method");
  }
}
