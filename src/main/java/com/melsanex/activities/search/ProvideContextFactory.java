/*
 * Dagger factory that supplies a Context from SearchDependencies. Every get call asks the
 * dependencies object again. If it returns null, checkNotNull throws a NullPointerException with
 * the @Provides message rather than passing the null on.
 */
package com.melsanex.activities.search;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ProvideContextFactory implements Factory<Context> {
  private final SearchDependencies dependencies;

  public ProvideContextFactory(SearchDependencies dependencies) {
    this.dependencies = dependencies;
  }


  @Override
  public Context get() {
    return provideContext(dependencies);
  }

  public static ProvideContextFactory create(SearchDependencies dependencies) {
    return new ProvideContextFactory(dependencies);
  }

  public static Context provideContext(SearchDependencies dependencies) {
    return Preconditions.checkNotNull(dependencies.getContext(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
