package com.melsanex.activities.feedback.injection;

import com.melsanex.activities.feedback.FeedbackCategoriesFragment;
import com.melsanex.activities.feedback.FeedbackViewModel;

public final class FeedbackPresenterFactory implements f.a.d_2<FeedbackViewModel> {
  public static FeedbackViewModel provideFeedbackPresenter(FeedbackCategoriesModule instance,
      FeedbackCategoriesFragment fragment, FeedbackViewModelFactory viewModelFactory) {
    // The module receives both the fragment and its factory, so it decides which FeedbackViewModel
    // instance that fragment gets.
    return f.a.h_2.c(
        instance.provideFeedbackCategoriesViewModel(fragment, viewModelFactory),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
