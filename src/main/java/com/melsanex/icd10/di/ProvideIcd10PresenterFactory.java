/*
 * Dagger factory that produces an ICD10ViewModelFactory. On each get it resolves Epoc,
 * ICD10Repository and TrackerRegistry from their providers and passes them to
 * ICD10ViewModelProviderModule.provideViewModelFactory.
 */
package com.melsanex.icd10.di;

import com.melsanex.Epoc;
import com.melsanex.analytics3.TrackerRegistry;
import com.melsanex.icd10.repo.ICD10Repository;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ProvideIcd10PresenterFactory implements Factory<ICD10ViewModelFactory> {
  private final ICD10ViewModelProviderModule module;

  private final Provider<Epoc> epocProvider;

  private final Provider<ICD10Repository> repositoryProvider;

  private final Provider<TrackerRegistry> trackerRegistryProvider;

  public ProvideIcd10PresenterFactory(ICD10ViewModelProviderModule module,
      Provider<Epoc> epocProvider, Provider<ICD10Repository> repositoryProvider,
      Provider<TrackerRegistry> trackerRegistryProvider) {
    this.module = module;
    this.epocProvider = epocProvider;
    this.repositoryProvider = repositoryProvider;
    this.trackerRegistryProvider = trackerRegistryProvider;
  }

  @Override
  public ICD10ViewModelFactory get() {
    // The providers are resolved anew on every call, in argument order with epoc first. Nothing is
    // cached in this factory.
    return providePresenter(module, epocProvider.get(), repositoryProvider.get(), trackerRegistryProvider.get());
  }

  /**
   * Static entry point that needs no factory instance. The null check turns a null from the module
   * into an exception instead of an injected null.
   */
  public static ICD10ViewModelFactory providePresenter(ICD10ViewModelProviderModule instance,
      Epoc epoc, ICD10Repository repository, TrackerRegistry trackerRegistry) {
    return Preconditions.checkNotNull(instance.provideViewModelFactory(epoc, repository, trackerRegistry), "Cannot return null from a non-@Nullable @Provides method");
  }
}
