/*
 * Supplies the Parameters binding by calling AppModule.provideParameters with no inputs, through
 * either get or the static proxy, and rejects a null result.
 */
package com.melsanex.di;

import com.melsanex.formulary.data.network.Parameters;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class AppModule_ProvideParametersFactory implements Factory<Parameters> {
  private final AppModule module;

  public AppModule_ProvideParametersFactory(AppModule module) {
    this.module = module;
  }

  @Override
  public Parameters get() {
    return proxyProvideParameters(module);
  }

  public static AppModule_ProvideParametersFactory create(AppModule module) {
    return new AppModule_ProvideParametersFactory(module);
  }

  public static Parameters proxyProvideParameters(AppModule instance) {
    // No instance is kept in this factory, so each get runs provideParameters again.
    return Preconditions.checkNotNull(
        instance.provideParameters(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
