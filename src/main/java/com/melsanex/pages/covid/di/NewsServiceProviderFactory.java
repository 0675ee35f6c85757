/*
 * Builds the original-article screen's NewsViewModelFactory from NewsFacade, NewsAnalytics and
 * Epoc through NewsOriginalArticleModule's provideNewsOriginalArticleFactory, refusing a null
 * result with an exception.
 */
package com.melsanex.pages.covid.di;

import com.melsanex.Epoc;
import com.melsanex.news.NewsFacade;
import com.melsanex.news.analytics.NewsAnalytics;

public final class NewsServiceProviderFactory {
  public static NewsViewModelFactory provideNewsServiceFromModule(
      NewsOriginalArticleModule instance, NewsFacade newsFacade, NewsAnalytics newsAnalytics,
      Epoc epoc) {
    return dagger.internal.Preconditions.checkNotNull(instance.provideNewsOriginalArticleFactory(newsFacade, newsAnalytics, epoc), "Cannot return null from a non-@Nullable @Provides method");
  }
}
