/*
 * Dagger module for the star-rating screen. It builds a FeedbackViewModelFactory from the same
 * four dependencies and uses it to obtain a FeedbackViewModel tied to the star-rating fragment.
 * Like the details module, it expects the config manager to be bound elsewhere.
 */
package com.melsanex.activities.feedback.injection

import androidx.lifecycle.ViewModelProviders
import com.melsanex.Epoc
import com.melsanex.activities.feedback.FeedbackStarRatingFragment
import com.melsanex.activities.feedback.FeedbackViewModel
import com.melsanex.activities.feedback.config.FeedbackConfigManager
import com.melsanex.analytics3.TrackerRegistry
import com.melsanex.bff.FeedbackService
import dagger.Module
import dagger.Provides

@Module
class FeedbackStarRatingModule {
    @Provides
    fun createViewModelFactory(
        analyticsTrackingManager: TrackerRegistry,
        epoc: Epoc,
        feedbackConfigManager: FeedbackConfigManager,
        fbRepository: FeedbackService
    ): FeedbackViewModelFactory {
        return FeedbackViewModelFactory(analyticsTrackingManager = analyticsTrackingManager, epoc = epoc, feedbackConfigManager = feedbackConfigManager, fbRepository = fbRepository)
    }

    @Provides
    fun provideFeedbackStarRatingViewModel(
        feedbackStarRatingFragment: FeedbackStarRatingFragment,
        feedbackStarRatingViewModelFactory: FeedbackViewModelFactory
    ):FeedbackViewModel{
        // The lookup is keyed by FeedbackViewModel's class, so any other request for that class on
        // this fragment receives this same instance.
        return ViewModelProviders.of(
            feedbackStarRatingFragment,
            feedbackStarRatingViewModelFactory
        )[FeedbackViewModel::class.java]
    }
}
