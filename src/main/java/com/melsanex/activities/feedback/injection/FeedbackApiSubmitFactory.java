package com.melsanex.activities.feedback.injection;

import com.melsanex.Epoc;
import com.melsanex.activities.feedback.config.FeedbackConfigManager;
import com.melsanex.analytics3.TrackerRegistry;
import com.melsanex.bff.FeedbackService;

public final class FeedbackApiSubmitFactory implements f.a.d_2<FeedbackViewModelFactory> {
  public static FeedbackViewModelFactory provideFeedbackApi(
      FeedbackStarRatingModule instance, TrackerRegistry trackerRegistry, Epoc epoc, FeedbackConfigManager feedbackConfigManager, FeedbackService feedbackService) {
    // Although Submit-named, this is served by FeedbackStarRatingModule. The factory is whatever
    // that module builds from these four services, with no caching here.
    return f.a.h_2.c(
        instance.createViewModelFactory(trackerRegistry, epoc, feedbackConfigManager, feedbackService),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
