package com.melsanex.pages.covid.di;

import com.melsanex.news.NewsFacade;

public final class ConfigFactory implements f.a.d_2<NewsFacade> {
  /**
   * Yields the module's NewsFacade, taken from provideNewsManager.
   */
  public static NewsFacade provideConfig(NewsBriefModule instance) {
    return f.a.h_2.c(instance.provideNewsManager(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
