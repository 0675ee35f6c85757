/*
 * Obtains a FeedbackConfigManager, the type FeedbackApiFactory takes, from
 * FeedbackCategoriesModule.createFeedbackConfigManager using the given Context. A null result
 * becomes a NullPointerException through Preconditions.checkNotNull.
 */
package com.melsanex.activities.feedback.injection;

import dagger.internal.Preconditions;

import android.content.Context;

import com.melsanex.activities.feedback.config.FeedbackConfigManager;

public final class FeedbackRepositoryFactory {
  public static FeedbackConfigManager provideFeedbackRepository(
      FeedbackCategoriesModule instance, Context context) {
    return Preconditions.checkNotNull(
        instance.createFeedbackConfigManager(context),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
