/*
 * Dagger factory that hands out the Epoc instance held by SearchDependencies. get delegates to the
 * static provideEpoc, and a null from getEpoc makes checkNotNull throw a NullPointerException
 * instead of injecting null.
 */
package com.melsanex.activities.search;

import com.melsanex.Epoc;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ProvideEpocFactory implements Factory<Epoc> {
  private final SearchDependencies dependencies;

  public ProvideEpocFactory(SearchDependencies dependencies) {
    this.dependencies = dependencies;
  }


  @Override
  public Epoc get() {
    return provideEpoc(dependencies);
  }

  public static ProvideEpocFactory create(SearchDependencies dependencies) {
    return new ProvideEpocFactory(dependencies);
  }

  public static Epoc provideEpoc(SearchDependencies dependencies) {
    return Preconditions.checkNotNull(dependencies.getEpoc(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
