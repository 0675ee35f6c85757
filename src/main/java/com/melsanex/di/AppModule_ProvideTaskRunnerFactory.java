/*
 * Supplies the UiRunner binding by calling AppModule.provideTaskRunner with no inputs, through
 * either get or the static proxy, and rejects a null result.
 */
package com.melsanex.di;

import com.melsanex.core.task.UiRunner;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class AppModule_ProvideTaskRunnerFactory implements Factory<UiRunner> {
  private final AppModule module;

  public AppModule_ProvideTaskRunnerFactory(AppModule module) {
    this.module = module;
  }

  @Override
  public UiRunner get() {
    return proxyProvideTaskRunner(module);
  }

  public static AppModule_ProvideTaskRunnerFactory create(AppModule module) {
    return new AppModule_ProvideTaskRunnerFactory(module);
  }

  public static UiRunner proxyProvideTaskRunner(AppModule instance) {
    // The module method runs on every get, because this factory stores only the module and no
    // runner.
    return Preconditions.checkNotNull(
        instance.provideTaskRunner(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
