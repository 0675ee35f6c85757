package com.melsanex.activities.feedback.injection;

import com.melsanex.activities.feedback.FeedbackDetailsFragment;
import com.melsanex.activities.feedback.FeedbackViewModel;

public final class FeedbackPresenterFromDetailsFactory implements f.a.d_2<FeedbackViewModel> {
  public static FeedbackViewModel provideFeedbackPresenter(FeedbackDetailsModule instance,
      FeedbackDetailsFragment fragment, FeedbackViewModelFactory viewModelFactory) {
    // Pairs FeedbackDetailsFragment with its factory through provideFeedbackDetailsViewModel, and
    // this static method caches nothing.
    return f.a.h_2.c(
        instance.provideFeedbackDetailsViewModel(fragment, viewModelFactory),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
