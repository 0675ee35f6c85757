package com.melsanex.activities.feedback.injection;

import com.melsanex.activities.feedback.FeedbackSuccessFragment;
import com.melsanex.activities.feedback.FeedbackViewModel;

public final class FeedbackPresenterHeaderFactory implements f.a.d_2<FeedbackViewModel> {
  public static FeedbackViewModel provideFeedbackPresenter(FeedbackSuccessModule instance,
      FeedbackSuccessFragment fragment, FeedbackViewModelFactory viewModelFactory) {
    // FeedbackSuccessFragment and its factory go to provideFeedbackSuccessViewModel, and this
    // method keeps nothing between calls.
    return f.a.h_2.c(
        instance.provideFeedbackSuccessViewModel(fragment, viewModelFactory),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
