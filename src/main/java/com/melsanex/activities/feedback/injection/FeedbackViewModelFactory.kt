/*
 * Creates FeedbackViewModel instances for ViewModelProviders, passing each one the four
 * dependencies held by this factory.
 */
package com.melsanex.activities.feedback.injection

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.melsanex.Epoc
import com.melsanex.activities.feedback.FeedbackViewModel
import com.melsanex.activities.feedback.config.FeedbackConfigManager
import com.melsanex.analytics3.TrackerRegistry
import com.melsanex.bff.FeedbackService

class FeedbackViewModelFactory(
    private val analyticsTrackingManager: TrackerRegistry,
    private val epoc: Epoc,
    private val feedbackConfigManager: FeedbackConfigManager,
    private val fbRepository: FeedbackService
) :
    ViewModelProvider.NewInstanceFactory() {
    /**
     * modelClass is ignored. Every call builds a new FeedbackViewModel and casts it to T
     * unchecked, so the factory suits only requests for FeedbackViewModel.
     */
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        @Suppress("UNCHECKED_CAST")
        return FeedbackViewModel(
            analyticsTrackingManager = analyticsTrackingManager,
            epoc = epoc,
            feedbackConfigManager = feedbackConfigManager,
            fbRepository = fbRepository
        ) as T
    }
}
