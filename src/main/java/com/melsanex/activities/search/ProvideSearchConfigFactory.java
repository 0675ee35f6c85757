/*
 * Dagger factory that provides a TrackerRegistry, taken from
 * SearchDependencies.getAnalyticsManager. get and the static provideSearchConfig do the same
 * lookup on every call. A null from that getter makes checkNotNull throw a NullPointerException
 * instead of letting null be injected.
 */
package com.melsanex.activities.search;

import com.melsanex.analytics3.TrackerRegistry;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ProvideSearchConfigFactory implements Factory<TrackerRegistry> {
  private final SearchDependencies dependencies;

  public ProvideSearchConfigFactory(SearchDependencies dependencies) {
    this.dependencies = dependencies;
  }


  @Override
  public TrackerRegistry get() {
    return provideSearchConfig(dependencies);
  }

  public static ProvideSearchConfigFactory create(SearchDependencies dependencies) {
    return new ProvideSearchConfigFactory(dependencies);
  }

  public static TrackerRegistry provideSearchConfig(SearchDependencies dependencies) {
    return Preconditions.checkNotNull(dependencies.getAnalyticsManager(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
