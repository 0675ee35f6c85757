/*
 * Builds the brief screen's NewsViewModelFactory from the news facade, analytics and Epoc through
 * NewsBriefModule's provideNewsViewModelFactory, refusing a null result with an exception.
 */
package com.melsanex.pages.covid.di;

import com.melsanex.Epoc;
import com.melsanex.news.NewsFacade;
import com.melsanex.news.analytics.NewsAnalytics;

public final class NewsServiceFactory {
  public static NewsViewModelFactory provideNewsService(NewsBriefModule instance,
      NewsFacade newsFacade, NewsAnalytics newsAnalytics, Epoc epoc) {
    return dagger.internal.Preconditions.checkNotNull(instance.provideNewsViewModelFactory(newsFacade, newsAnalytics, epoc), "Cannot return null from a non-@Nullable @Provides method");
  }
}
