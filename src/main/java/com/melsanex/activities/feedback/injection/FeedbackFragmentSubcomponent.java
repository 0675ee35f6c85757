/*
 * Declares an AndroidInjector whose target type is FeedbackCategoriesFragment, with a Builder
 * taken unchanged from AndroidInjector.Builder.
 */
package com.melsanex.activities.feedback.injection;

import com.melsanex.activities.feedback.FeedbackCategoriesFragment;

import dagger.android.AndroidInjector;

public interface FeedbackFragmentSubcomponent extends AndroidInjector<FeedbackCategoriesFragment> {
  abstract class Builder extends AndroidInjector.Builder<FeedbackCategoriesFragment> {}
}
