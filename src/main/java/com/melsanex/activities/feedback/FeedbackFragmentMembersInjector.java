/*
 * Takes a FeedbackCategoriesFragment and stores the given FeedbackViewModel in its
 * feedbackRebrandModel field.
 */
package com.melsanex.activities.feedback;

@SuppressWarnings("checkstyle:MethodName")
public final class FeedbackFragmentMembersInjector {

  public static void injectPresenter(FeedbackCategoriesFragment instance, FeedbackViewModel presenter) {
    instance.feedbackRebrandModel = presenter;
  }
}
