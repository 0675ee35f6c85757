/*
 * Takes a FeedbackDetailsFragment and stores the given FeedbackViewModel in its
 * feedbackDetailsViewModel field.
 */
package com.melsanex.activities.feedback;

@SuppressWarnings("checkstyle:MethodName")
public final class FeedbackSubmitFragmentMembersInjector {

  public static void injectPresenter(FeedbackDetailsFragment instance, FeedbackViewModel presenter) {
    instance.feedbackDetailsViewModel = presenter;
  }
}
