/*
 * Provides NewsAnalytics for the original-article graph from NewsOriginalArticleModule's
 * provideAnalyticsEventUtil, given the tracker registry; a null result throws with the message
 * shown.
 */
package com.melsanex.pages.covid.di;

import com.melsanex.analytics3.TrackerRegistry;
import com.melsanex.news.analytics.NewsAnalytics;

public final class ApiServiceProviderFactory {
  public static NewsAnalytics provideApiServiceFromModule(NewsOriginalArticleModule instance,
      TrackerRegistry trackerRegistry) {
    return dagger.internal.Preconditions.checkNotNull(instance.provideAnalyticsEventUtil(trackerRegistry), "Cannot return null from a non-@Nullable @Provides method");
  }
}
