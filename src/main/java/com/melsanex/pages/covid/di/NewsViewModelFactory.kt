/*
 * Creates NewsViewModel instances with the news facade, analytics helper and Epoc application that
 * the framework's no-argument factory cannot supply.
 */
package com.melsanex.pages.covid.di

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.melsanex.Epoc
import com.melsanex.news.NewsFacade
import com.melsanex.news.analytics.NewsAnalytics
import com.melsanex.pages.covid.viewmodel.NewsViewModel

class NewsViewModelFactory(
    private val newsManager: NewsFacade,
    private val newsEventutil: NewsAnalytics,
    private val epoc: Epoc
) : ViewModelProvider.NewInstanceFactory() {
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // A NewsViewModel is returned whatever modelClass asks for, through an unchecked cast to
        // T; epoc goes in as the Application.
        return NewsViewModel(newsManager, newsEventutil, epoc) as T
    }
}
