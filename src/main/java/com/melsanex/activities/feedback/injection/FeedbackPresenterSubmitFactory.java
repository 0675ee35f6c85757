/*
 * Gets a FeedbackViewModel from FeedbackStarRatingModule.provideFeedbackStarRatingViewModel. It
 * passes in the FeedbackStarRatingFragment and a FeedbackViewModelFactory, the type that
 * FeedbackApiSubmitFactory returns.
 */
package com.melsanex.activities.feedback.injection;

import dagger.internal.Preconditions;

import com.melsanex.activities.feedback.FeedbackStarRatingFragment;
import com.melsanex.activities.feedback.FeedbackViewModel;

public final class FeedbackPresenterSubmitFactory {
  public static FeedbackViewModel provideFeedbackPresenter(FeedbackStarRatingModule instance,
      FeedbackStarRatingFragment fragment, FeedbackViewModelFactory viewModelFactory) {
    // If the module returns null, this throws NullPointerException instead of returning it.
    return Preconditions.checkNotNull(
        instance.provideFeedbackStarRatingViewModel(fragment, viewModelFactory),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
