package com.melsanex.activities.feedback.injection;

import com.melsanex.activities.feedback.FeedbackStarRatingFragment;
import com.melsanex.activities.feedback.FeedbackViewModel;

public final class FeedbackPresenterSubmitFactory implements f.a.d_2<FeedbackViewModel> {
  public static FeedbackViewModel provideFeedbackPresenter(FeedbackStarRatingModule instance,
      FeedbackStarRatingFragment fragment, FeedbackViewModelFactory viewModelFactory) {
    // Routes FeedbackStarRatingFragment to provideFeedbackStarRatingViewModel. The fixed message
    // names a null return from a non-@Nullable provider.
    return f.a.h_2.c(
        instance.provideFeedbackStarRatingViewModel(fragment, viewModelFactory),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
