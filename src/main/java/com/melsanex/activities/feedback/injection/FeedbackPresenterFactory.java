/*
 * Gets a FeedbackViewModel from FeedbackCategoriesModule.provideFeedbackCategoriesViewModel. It
 * passes in the FeedbackCategoriesFragment and a FeedbackViewModelFactory, the type that
 * FeedbackApiFactory returns.
 */
package com.melsanex.activities.feedback.injection;

import dagger.internal.Preconditions;

import com.melsanex.activities.feedback.FeedbackCategoriesFragment;
import com.melsanex.activities.feedback.FeedbackViewModel;

public final class FeedbackPresenterFactory {
  public static FeedbackViewModel provideFeedbackPresenter(FeedbackCategoriesModule instance,
      FeedbackCategoriesFragment fragment, FeedbackViewModelFactory viewModelFactory) {
    // If the module returns null, this throws NullPointerException instead of returning it.
    return Preconditions.checkNotNull(
        instance.provideFeedbackCategoriesViewModel(fragment, viewModelFactory),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
