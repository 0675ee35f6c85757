package com.melsanex.activities.guidelines.di;

import com.melsanex.Epoc;
import com.melsanex.activities.guidelines.views.GuidelinesViewModelFactory;
import com.melsanex.tracking.analytics.registry.EpocTrackerRegistry;

import f.a.d_2;
import f.a.h_2;

/**
 * Dagger Factory Class to generate instance and inject dependencies
 */
public final class GuidelinesPresenterFactory
  implements d_2<GuidelinesViewModelFactory> {

  public static GuidelinesViewModelFactory provideGuidelinesPresenter(
    ClinicalGuidelinesModule clinicalGuidelinesModule,
    EpocTrackerRegistry epocTrackerRegistry,
    Epoc epoc) {
    return h_2.c(
      clinicalGuidelinesModule.provideClinicalGuidelinesViewModelFactory(
        epocTrackerRegistry,
        epoc
      ),
      "Cannot return null from a non-@Nullable @Provides method"
    );
  }
}
