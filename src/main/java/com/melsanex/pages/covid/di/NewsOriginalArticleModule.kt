/*
 * Provides the original-article screen's dependencies in the same shape as the brief screen. A
 * fresh NewsFacade and a NewsAnalytics built over the TrackerRegistry feed a NewsViewModelFactory,
 * which creates the activity-scoped NewsViewModel.
 */
package com.melsanex.pages.covid.di

import androidx.lifecycle.ViewModelProviders
import com.melsanex.Epoc
import com.melsanex.analytics3.TrackerRegistry
import com.melsanex.news.NewsFacade
import com.melsanex.news.analytics.NewsAnalytics
import com.melsanex.pages.covid.NewsOriginalArticleActivity
import com.melsanex.pages.covid.viewmodel.NewsViewModel

class NewsOriginalArticleModule {
    fun provideNewsOriginalArticleFactory(
        newsManager: NewsFacade,
        newsEventutil: NewsAnalytics,
        epoc: Epoc
    ): NewsViewModelFactory? {
        // epoc is passed through to the view model, where it fills the Application parameter.
        return NewsViewModelFactory(newsManager, newsEventutil, epoc)
    }

    fun provideAnalyticsEventUtil(
        analyticsTrackingManager: TrackerRegistry
    ): NewsAnalytics? {
        return NewsAnalytics(analyticsTrackingManager)
    }

    fun provideNewsOriginalArticleManager(): NewsFacade? {
        return NewsFacade()
    }

    fun provideNewsOriginalArticleViewModel(
        activity: NewsOriginalArticleActivity,
        modelFactory: NewsViewModelFactory
    ): NewsViewModel {
        // The store is keyed to this activity, so repeated calls for the same activity instance
        // return one shared NewsViewModel instead of building a new one each time.
        return ViewModelProviders.of(activity, modelFactory)
            .get(NewsViewModel::class.java)
    }
}
