/*
 * Takes a FeedbackSuccessFragment and stores the given FeedbackViewModel in its
 * feedbackRebrandViewModel field.
 */
package com.melsanex.activities.feedback;

@SuppressWarnings("checkstyle:MethodName")
public final class FeedbackDetailsFragmentMembersInjector {

  public static void injectPresenter(FeedbackSuccessFragment instance, FeedbackViewModel presenter) {
    instance.feedbackRebrandViewModel = presenter;
  }
}
