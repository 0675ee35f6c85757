/*
 * Supplies NewsFacade from NewsBriefModule's provideNewsManager, rejecting a null result with an
 * exception.
 */
package com.melsanex.pages.covid.di;

import com.melsanex.news.NewsFacade;

public final class ConfigFactory {
  public static NewsFacade provideConfig(NewsBriefModule instance) {
    return dagger.internal.Preconditions.checkNotNull(instance.provideNewsManager(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
