/*
 * Provider methods that build the news brief screen's object graph. A NewsFacade, and a
 * NewsAnalytics wrapping the TrackerRegistry, go with the Epoc application into a
 * NewsViewModelFactory. The factory is then used to get an activity-scoped NewsViewModel.
 */
package com.melsanex.pages.covid.di

import androidx.lifecycle.ViewModelProviders
import com.melsanex.Epoc
import com.melsanex.analytics3.TrackerRegistry
import com.melsanex.news.NewsFacade
import com.melsanex.news.analytics.NewsAnalytics
import com.melsanex.pages.covid.NewsBriefActivity
import com.melsanex.pages.covid.viewmodel.NewsViewModel

class NewsBriefModule {
    fun provideNewsViewModel(
        activity: NewsBriefActivity,
        modelFactory: NewsViewModelFactory
    ): NewsViewModel {
        // ViewModelProviders.of scopes the model to the activity, so the factory only runs when no
        // NewsViewModel is stored yet; later calls, such as after a rotation, return the stored
        // instance.
        val newsViewModel = ViewModelProviders.of(activity, modelFactory)
            .get(NewsViewModel::class.java)
        return newsViewModel
    }

    fun provideNewsViewModelFactory(
        newsManager: NewsFacade,
        newsEventutil: NewsAnalytics,
        epoc: Epoc
    ): NewsViewModelFactory {
        return NewsViewModelFactory(newsManager, newsEventutil, epoc);
    }

    fun provideNewsEventUtil(
        analyticsTrackingManager: TrackerRegistry
    ): NewsAnalytics? {
        return NewsAnalytics(analyticsTrackingManager);
    }

    fun provideNewsManager(): NewsFacade? {
        return NewsFacade()
    }
}
