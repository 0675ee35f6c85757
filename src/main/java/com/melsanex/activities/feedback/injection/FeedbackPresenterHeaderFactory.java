/*
 * Gets a FeedbackViewModel from FeedbackSuccessModule.provideFeedbackSuccessViewModel. It passes
 * in the FeedbackSuccessFragment and a FeedbackViewModelFactory, the type that
 * FeedbackApiHeaderFactory returns.
 */
package com.melsanex.activities.feedback.injection;

import dagger.internal.Preconditions;

import com.melsanex.activities.feedback.FeedbackSuccessFragment;
import com.melsanex.activities.feedback.FeedbackViewModel;

public final class FeedbackPresenterHeaderFactory {
  public static FeedbackViewModel provideFeedbackPresenter(FeedbackSuccessModule instance,
      FeedbackSuccessFragment fragment, FeedbackViewModelFactory viewModelFactory) {
    // If the module returns null, this throws NullPointerException instead of returning it.
    return Preconditions.checkNotNull(
        instance.provideFeedbackSuccessViewModel(fragment, viewModelFactory),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
