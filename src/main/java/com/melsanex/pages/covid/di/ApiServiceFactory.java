package com.melsanex.pages.covid.di;

import com.melsanex.analytics3.TrackerRegistry;
import com.melsanex.news.analytics.NewsAnalytics;

public final class ApiServiceFactory implements f.a.d_2<NewsAnalytics> {
  /**
   * Despite the method name, this yields the module's NewsAnalytics, built from the tracker
   * registry.
   */
  public static NewsAnalytics provideApiService(NewsBriefModule instance,
      TrackerRegistry trackerRegistry) {
    return f.a.h_2.c(instance.provideNewsEventUtil(trackerRegistry), "Cannot return null from a non-@Nullable @Provides method");
  }
}
