/*
 * Supplies a FormularyLoader to the dependency graph by pulling a FormularyRepository from its
 * provider and handing it to AppModule.provideAppListener. The instance get method and the static
 * proxy share one path, so the null check on the module's result applies either way, and create
 * only wraps the constructor.
 */
package com.melsanex.di;

import com.melsanex.FormularyLoader;
import com.melsanex.formulary.repository.FormularyRepository;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AppModule_ProvideAppListenerFactory implements Factory<FormularyLoader> {
  private final AppModule module;

  private final Provider<FormularyRepository> formularyRepositoryProvider;

  public AppModule_ProvideAppListenerFactory(
      AppModule module, Provider<FormularyRepository> formularyRepositoryProvider) {
    this.module = module;
    this.formularyRepositoryProvider = formularyRepositoryProvider;
  }

  @Override
  public FormularyLoader get() {
    // The repository is requested from its provider on every call and nothing is cached here, so
    // each get runs the module method again.
    return proxyProvideAppListener(module, formularyRepositoryProvider.get());
  }

  public static AppModule_ProvideAppListenerFactory create(
      AppModule module, Provider<FormularyRepository> formularyRepositoryProvider) {
    return new AppModule_ProvideAppListenerFactory(module, formularyRepositoryProvider);
  }

  public static FormularyLoader proxyProvideAppListener(
      AppModule instance, FormularyRepository formularyRepository) {
    return Preconditions.checkNotNull(
        instance.provideAppListener(formularyRepository),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
