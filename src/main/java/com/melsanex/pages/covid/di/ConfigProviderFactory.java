/*
 * Supplies NewsFacade from NewsOriginalArticleModule's provideNewsOriginalArticleManager,
 * rejecting a null result with an exception rather than passing it on.
 */
package com.melsanex.pages.covid.di;

import com.melsanex.news.NewsFacade;

public final class ConfigProviderFactory {
  public static NewsFacade provideConfigFromModule(NewsOriginalArticleModule instance) {
    return dagger.internal.Preconditions.checkNotNull(instance.provideNewsOriginalArticleManager(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
