/*
 * Provides NewsAnalytics for the brief-screen graph by calling NewsBriefModule's
 * provideNewsEventUtil with the tracker registry, and throws if the module returns null.
 */
package com.melsanex.pages.covid.di;

import com.melsanex.analytics3.TrackerRegistry;
import com.melsanex.news.analytics.NewsAnalytics;

public final class ApiServiceFactory {
  public static NewsAnalytics provideApiService(NewsBriefModule instance,
      TrackerRegistry trackerRegistry) {
    return dagger.internal.Preconditions.checkNotNull(instance.provideNewsEventUtil(trackerRegistry), "Cannot return null from a non-@Nullable @Provides method");
  }
}
