/*
 * Declares an AndroidInjector for FeedbackRebrandActivity, with an empty abstract Builder that
 * relies on AndroidInjector.Builder for seeding and building.
 */
package com.melsanex.activities.feedback.injection;

import com.melsanex.activities.feedback.FeedbackRebrandActivity;

import dagger.android.AndroidInjector;

@SuppressWarnings("checkstyle:MethodName")
public interface FeedbackRebrandActivitySubcomponent extends AndroidInjector<FeedbackRebrandActivity> {


    abstract class Builder extends AndroidInjector.Builder<FeedbackRebrandActivity> {

    }
}
