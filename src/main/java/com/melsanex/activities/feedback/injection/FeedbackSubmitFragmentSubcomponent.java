/*
 * Declares an AndroidInjector whose target type is FeedbackDetailsFragment, with a Builder taken
 * unchanged from AndroidInjector.Builder.
 */
package com.melsanex.activities.feedback.injection;

import com.melsanex.activities.feedback.FeedbackDetailsFragment;

import dagger.android.AndroidInjector;

public interface FeedbackSubmitFragmentSubcomponent extends AndroidInjector<FeedbackDetailsFragment> {
    abstract class Builder extends AndroidInjector.Builder<FeedbackDetailsFragment> {}
}
