/*
 * Takes a FeedbackStarRatingFragment and stores the given FeedbackViewModel in its
 * feedbackStarRatingViewModel field.
 */
package com.melsanex.activities.feedback;

@SuppressWarnings("checkstyle:MethodName")
public final class FeedbackHeaderFragmentMembersInjector {

  public static void injectPresenter(FeedbackStarRatingFragment instance, FeedbackViewModel presenter) {
    instance.feedbackStarRatingViewModel = presenter;
  }
}
