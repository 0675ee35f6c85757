/*
 * Dagger factory for ChemoParams with no dependencies: get() calls AppModule.provideChemoParams
 * through the static proxy.
 */
package com.melsanex.di;

import com.melsanex.chemoregimen.data.network.ChemoParams;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class AppModule_ProvideChemoParamsFactory implements Factory<ChemoParams> {
  private final AppModule module;

  public AppModule_ProvideChemoParamsFactory(AppModule module) {
    this.module = module;
  }

  @Override
  public ChemoParams get() {
    return proxyProvideChemoParams(module);
  }

  public static AppModule_ProvideChemoParamsFactory create(AppModule module) {
    return new AppModule_ProvideChemoParamsFactory(module);
  }

  /**
   * A null from the module is turned into a NullPointerException carrying the message below.
   */
  public static ChemoParams proxyProvideChemoParams(AppModule instance) {
    return Preconditions.checkNotNull(
        instance.provideChemoParams(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
