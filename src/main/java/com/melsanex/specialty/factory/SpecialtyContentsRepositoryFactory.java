/*
 * Dagger factory that builds a SpecialtyContentsViewModelFactory. get() pulls a SpecialtyService,
 * a TrackerRegistry and an Epoc from their providers and hands them, with the module, to the
 * static provideContentsRepository. That method delegates to the module's
 * provideSpecialtyContentsViewModelFactory.
 */
package com.melsanex.specialty.factory;

import com.melsanex.Epoc;
import com.melsanex.analytics3.TrackerRegistry;
import com.melsanex.bff.SpecialtyService;

import javax.inject.Provider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class SpecialtyContentsRepositoryFactory implements Factory<SpecialtyContentsViewModelFactory> {
  private final SpecialtyContentsModule module;

  private final Provider<SpecialtyService> specialtyRepositoryProvider;

  private final Provider<TrackerRegistry> trackerRegistryProvider;

  private final Provider<Epoc> contextProvider;

  public SpecialtyContentsRepositoryFactory(SpecialtyContentsModule module,
      Provider<SpecialtyService> specialtyRepositoryProvider,
      Provider<TrackerRegistry> trackerRegistryProvider, Provider<Epoc> contextProvider) {
    this.module = module;
    this.specialtyRepositoryProvider = specialtyRepositoryProvider;
    this.trackerRegistryProvider = trackerRegistryProvider;
    this.contextProvider = contextProvider;
  }

  @Override
  public SpecialtyContentsViewModelFactory get() {
    // The providers are asked again on every get(), so whether the three dependencies are shared
    // between calls depends on how those providers are scoped.
    return provideContentsRepository(module, specialtyRepositoryProvider.get(), trackerRegistryProvider.get(), contextProvider.get());
  }

  public static SpecialtyContentsViewModelFactory provideContentsRepository(
      SpecialtyContentsModule instance, SpecialtyService specialtyRepository,
      TrackerRegistry trackerRegistry, Epoc context) {
    // A null result from the module is not returned: it throws a NullPointerException carrying the
    // quoted message.
    return Preconditions.checkNotNull(instance.provideSpecialtyContentsViewModelFactory(specialtyRepository, trackerRegistry, context), "Cannot return null from a non-@Nullable @Provides method");
  }
}
