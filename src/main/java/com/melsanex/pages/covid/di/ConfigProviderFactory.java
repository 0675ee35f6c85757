package com.melsanex.pages.covid.di;

import com.melsanex.news.NewsFacade;

public final class ConfigProviderFactory implements f.a.d_2<NewsFacade> {
  /**
   * Original-article counterpart of ConfigFactory; yields the module's NewsFacade.
   */
  public static NewsFacade provideConfigFromModule(NewsOriginalArticleModule instance) {
    return f.a.h_2.c(instance.provideNewsOriginalArticleManager(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
