/*
 * Declares an AndroidInjector whose target type is FeedbackStarRatingFragment, with a Builder
 * taken unchanged from AndroidInjector.Builder.
 */
package com.melsanex.activities.feedback.injection;

import com.melsanex.activities.feedback.FeedbackStarRatingFragment;

import dagger.android.AndroidInjector;

public interface FeedbackHeaderFragmentSubcomponent extends AndroidInjector<FeedbackStarRatingFragment> {
    abstract class Builder extends AndroidInjector.Builder<FeedbackStarRatingFragment> {}
}
