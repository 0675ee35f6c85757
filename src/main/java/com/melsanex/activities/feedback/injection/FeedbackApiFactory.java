/*
 * Builds a FeedbackViewModelFactory by passing the tracker registry, Epoc, config manager and
 * feedback service to FeedbackCategoriesModule.createViewModelFactory.
 */
package com.melsanex.activities.feedback.injection;

import dagger.internal.Preconditions;

import com.melsanex.Epoc;
import com.melsanex.activities.feedback.config.FeedbackConfigManager;
import com.melsanex.analytics3.TrackerRegistry;
import com.melsanex.bff.FeedbackService;

public final class FeedbackApiFactory {
  public static FeedbackViewModelFactory provideFeedbackApi(
      FeedbackCategoriesModule instance,
      TrackerRegistry trackerRegistry,
      Epoc epoc,
      FeedbackConfigManager feedbackConfigManager,
      FeedbackService feedbackService) {
    // Preconditions.checkNotNull returns the module's result unchanged, or throws
    // NullPointerException with this message if the module returned null.
    return Preconditions.checkNotNull(
        instance.createViewModelFactory(trackerRegistry, epoc, feedbackConfigManager, feedbackService),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
