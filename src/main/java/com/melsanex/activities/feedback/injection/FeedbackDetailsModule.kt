/*
 * Dagger module for the details screen, using the same pattern as the other feedback modules. A
 * factory is built from the tracker registry, Epoc, the config manager and the feedback service. A
 * FeedbackViewModel is then obtained through ViewModelProviders against the details fragment. This
 * module does not provide a config manager itself.
 */
package com.melsanex.activities.feedback.injection

import androidx.lifecycle.ViewModelProviders
import com.melsanex.Epoc
import com.melsanex.activities.feedback.FeedbackDetailsFragment
import com.melsanex.activities.feedback.FeedbackViewModel
import com.melsanex.activities.feedback.config.FeedbackConfigManager
import com.melsanex.analytics3.TrackerRegistry
import com.melsanex.bff.FeedbackService
import dagger.Module
import dagger.Provides

@Module
class FeedbackDetailsModule {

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
    fun provideFeedbackDetailsViewModel(
        feedbackDetailsFragment: FeedbackDetailsFragment,
        feedbackDetailsViewModelFactory: FeedbackViewModelFactory
    ): FeedbackViewModel {
        // The ViewModel is kept in the fragment's store, so repeated injections into the same
        // fragment get the same instance and it survives configuration changes.
        return ViewModelProviders.of(
            feedbackDetailsFragment,
            feedbackDetailsViewModelFactory
        )[FeedbackViewModel::class.java]
    }
}
