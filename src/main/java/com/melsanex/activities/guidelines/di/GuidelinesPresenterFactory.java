/*
 * Dagger factory that supplies a GuidelinesViewModelFactory by calling ClinicalGuidelinesModule
 * with a TrackerRegistry and an Epoc. The instance form reads both dependencies from providers on
 * each get() call. The static form lets callers that already hold the values skip the providers.
 * Both paths reject a null module result.
 */
package com.melsanex.activities.guidelines.di;

import com.melsanex.Epoc;
import com.melsanex.activities.guidelines.views.GuidelinesViewModelFactory;
import com.melsanex.analytics3.TrackerRegistry;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Dagger Factory Class to generate instance and inject dependencies
 */
public final class GuidelinesPresenterFactory
  implements Factory<GuidelinesViewModelFactory> {
  private final ClinicalGuidelinesModule module;

  /**
   * Read again on every get(), so whatever scope the provider applies decides whether registries
   * are shared.
   */
  private final Provider<TrackerRegistry> epocTrackerRegistryProvider;

  private final Provider<Epoc> epocProvider;

  public GuidelinesPresenterFactory(ClinicalGuidelinesModule module,
    Provider<TrackerRegistry> epocTrackerRegistryProvider, Provider<Epoc> epocProvider) {
    this.module = module;
    this.epocTrackerRegistryProvider = epocTrackerRegistryProvider;
    this.epocProvider = epocProvider;
  }

  @Override
  public GuidelinesViewModelFactory get() {
    // Resolves both providers at call time and delegates to the static method, keeping a single
    // creation path.
    return provideGuidelinesPresenter(module, epocTrackerRegistryProvider.get(), epocProvider.get());
  }

  public static GuidelinesViewModelFactory provideGuidelinesPresenter(
    ClinicalGuidelinesModule clinicalGuidelinesModule,
    TrackerRegistry epocTrackerRegistry,
    Epoc epoc) {
    // checkNotNull throws a NullPointerException with the message below if the module returns
    // null.
    return Preconditions.checkNotNull(
      clinicalGuidelinesModule.provideClinicalGuidelinesViewModelFactory(
        epocTrackerRegistry,
        epoc
      ),
      "Cannot return null from a non-@Nullable @Provides method"
    );
  }
}
