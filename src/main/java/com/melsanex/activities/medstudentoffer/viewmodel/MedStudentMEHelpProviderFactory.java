/*
 * Dagger factory for MedStudentMEHelpViewModelFactory. The factory combines a TrackerRegistry and
 * an Epoc taken from Providers through the module's create method. A null result from the module
 * becomes a NullPointerException. The instance built here is what MedStudentMEHelpActivityFactory
 * needs as its view model factory input.
 */
package com.melsanex.activities.medstudentoffer.viewmodel;

import com.melsanex.Epoc;
import com.melsanex.activities.medstudentoffer.MedStudentMEHelpViewModelFactory;
import com.melsanex.analytics3.TrackerRegistry;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class MedStudentMEHelpProviderFactory implements Factory<MedStudentMEHelpViewModelFactory> {
  private final MedStudentMEHelpModule module;

  private final Provider<TrackerRegistry> trackerRegistryProvider;

  private final Provider<Epoc> epocProvider;

  public MedStudentMEHelpProviderFactory(
      MedStudentMEHelpModule module,
      Provider<TrackerRegistry> trackerRegistryProvider,
      Provider<Epoc> epocProvider) {
    this.module = module;
    this.trackerRegistryProvider = trackerRegistryProvider;
    this.epocProvider = epocProvider;
  }

  @Override
  public MedStudentMEHelpViewModelFactory get() {
    // Each call resolves the tracker registry first, then Epoc, and asks the module for a new
    // result; no instance is kept between calls.
    return Preconditions.checkNotNull(
        module.createMedStudentMEHelpViewModelFactory(
            trackerRegistryProvider.get(), epocProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Same construction and null check as get(), for callers that pass the dependencies directly.
   */
  public static MedStudentMEHelpViewModelFactory createMedStudentMEHelpViewModelFactory(
      MedStudentMEHelpModule module, TrackerRegistry trackerRegistry, Epoc epoc) {
    return Preconditions.checkNotNull(
        module.createMedStudentMEHelpViewModelFactory(trackerRegistry, epoc),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
