/*
 * Declares an AndroidInjector whose target type is FeedbackSuccessFragment, with a Builder taken
 * unchanged from AndroidInjector.Builder.
 */
package com.melsanex.activities.feedback.injection;

import com.melsanex.activities.feedback.FeedbackSuccessFragment;

import dagger.android.AndroidInjector;

public interface FeedbackDetailsFragmentSubcomponent extends AndroidInjector<FeedbackSuccessFragment> {
    abstract class Builder extends AndroidInjector.Builder<FeedbackSuccessFragment> {}
}
