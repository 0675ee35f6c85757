/*
 * Dagger module for the categories screen. It builds a FeedbackViewModelFactory from the tracker
 * registry, Epoc, the config manager and the feedback service. It uses that factory to fetch a
 * FeedbackViewModel held by the categories fragment, and it also supplies the
 * FeedbackConfigManager that the factory needs.
 */
package com.melsanex.activities.feedback.injection

import android.content.Context
import androidx.lifecycle.ViewModelProviders
import com.melsanex.Epoc
import com.melsanex.activities.feedback.FeedbackCategoriesFragment
import com.melsanex.activities.feedback.FeedbackViewModel
import com.melsanex.activities.feedback.config.FeedbackConfigManager
import com.melsanex.analytics3.TrackerRegistry
import com.melsanex.bff.FeedbackService
import dagger.Module
import dagger.Provides

@Module
class FeedbackCategoriesModule {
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
    fun provideFeedbackCategoriesViewModel(
        feedbackCategoriesFragment: FeedbackCategoriesFragment,
        feedbackRebrandViewModelFactory: FeedbackViewModelFactory
    ): FeedbackViewModel {
        // ViewModelProviders returns the fragment's stored FeedbackViewModel when one exists, so
        // the factory only runs on the first lookup for that fragment.
        return ViewModelProviders.of(
            feedbackCategoriesFragment,
            feedbackRebrandViewModelFactory
        )[FeedbackViewModel::class.java]

    }

    /**
     * This has no scope annotation, so each request constructs a new manager, which reads and
     * parses questions.json again in its init block.
     */
    @Provides
    fun createFeedbackConfigManager(context: Context): FeedbackConfigManager = FeedbackConfigManager(context)
}
