/*
 * Gets a FeedbackViewModel from FeedbackDetailsModule.provideFeedbackDetailsViewModel. It passes
 * in the FeedbackDetailsFragment and a FeedbackViewModelFactory, the type that
 * FeedbackApiFromDetailsFactory returns.
 */
package com.melsanex.activities.feedback.injection;

import dagger.internal.Preconditions;

import com.melsanex.activities.feedback.FeedbackDetailsFragment;
import com.melsanex.activities.feedback.FeedbackViewModel;

public final class FeedbackPresenterFromDetailsFactory {
  public static FeedbackViewModel provideFeedbackPresenter(FeedbackDetailsModule instance,
      FeedbackDetailsFragment fragment, FeedbackViewModelFactory viewModelFactory) {
    // If the module returns null, this throws NullPointerException instead of returning it.
    return Preconditions.checkNotNull(
        instance.provideFeedbackDetailsViewModel(fragment, viewModelFactory),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
