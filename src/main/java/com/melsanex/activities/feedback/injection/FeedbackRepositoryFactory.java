package com.melsanex.activities.feedback.injection;

import android.content.Context;

import com.melsanex.activities.feedback.config.FeedbackConfigManager;

public final class FeedbackRepositoryFactory implements f.a.d_2<FeedbackConfigManager> {
  public static FeedbackConfigManager provideFeedbackRepository(
      FeedbackCategoriesModule instance, Context context) {
    // The Context passes straight to the module, and nothing is cached here between calls.
    return f.a.h_2.c(
        instance.createFeedbackConfigManager(context),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
