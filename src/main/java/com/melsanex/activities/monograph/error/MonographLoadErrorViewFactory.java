/*
 * Supplies the MonographLoadViewModelFactory by passing the tracker registry from its provider to
 * MonographErrorModule.createViewModelFactory. The result is rebuilt on each get(), and a null
 * result fails fast.
 */
package com.melsanex.activities.monograph.error;

import com.melsanex.analytics3.TrackerRegistry;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class MonographLoadErrorViewFactory implements Factory<MonographLoadViewModelFactory> {
  private final MonographErrorModule module;

  private final Provider<TrackerRegistry> trackerRegistryProvider;

  public MonographLoadErrorViewFactory(
      MonographErrorModule module, Provider<TrackerRegistry> trackerRegistryProvider) {
    this.module = module;

    this.trackerRegistryProvider = trackerRegistryProvider;
  }

  @Override
  public MonographLoadViewModelFactory get() {
    // The tracker registry is fetched on every call, not once at construction.
    return provideView(module, trackerRegistryProvider.get());
  }

  public static MonographLoadViewModelFactory provideView(
      MonographErrorModule instance, TrackerRegistry trackerRegistry) {
    return Preconditions.checkNotNull(
        instance.createViewModelFactory(trackerRegistry),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
