/*
 * Dagger module for the success screen. It builds a FeedbackViewModelFactory from the four
 * feedback dependencies and resolves a FeedbackViewModel scoped to the success fragment through
 * ViewModelProviders.
 */
package com.melsanex.activities.feedback.injection

import androidx.lifecycle.ViewModelProviders
import com.melsanex.Epoc
import com.melsanex.activities.feedback.FeedbackSuccessFragment
import com.melsanex.activities.feedback.FeedbackViewModel
import com.melsanex.activities.feedback.config.FeedbackConfigManager
import com.melsanex.analytics3.TrackerRegistry
import com.melsanex.bff.FeedbackService
import dagger.Module
import dagger.Provides

@Module
class FeedbackSuccessModule {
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
    fun provideFeedbackSuccessViewModel(
        feedbackSuccessFragment: FeedbackSuccessFragment,
        feedbackRebrandViewModelFactory: FeedbackViewModelFactory
    ): FeedbackViewModel {
        // A new factory is created per injection, but it is consulted only when the fragment's
        // ViewModel store does not yet hold a FeedbackViewModel.
        return ViewModelProviders.of(
            feedbackSuccessFragment,
            feedbackRebrandViewModelFactory
        )[FeedbackViewModel::class.java]

    }
}
