/*
 * Dagger factory that builds a FormularyViewModelFactory. It pulls a tracker registry, the
 * Application, network parameters, the repository and the formulary sync from their providers and
 * passes them to FormularyViewModule.provideFormularyViewModelFactory. The instance method get and
 * the static provideViewModel share one path, so both enforce the same non-null rule. Construction
 * through create only stores the providers.
 */
package com.melsanex.formulary.di;

import javax.inject.Provider;

import android.app.Application;

import com.melsanex.analytics3.TrackerRegistry;
import com.melsanex.formulary.data.network.Parameters;
import com.melsanex.formulary.repository.FormularyRepository;
import com.melsanex.formulary.sync.FormularySync;
import com.melsanex.formulary.ui.view.FormularyViewModelFactory;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ViewModelFactory implements Factory<FormularyViewModelFactory> {
  private final FormularyViewModule module;
  private final Provider<TrackerRegistry> trackerProvider;
  private final Provider<Application> contextProvider;
  private final Provider<Parameters> parameterHandlerProvider;
  private final Provider<FormularyRepository> repositoryProvider;
  private final Provider<FormularySync> formularySyncProvider;

  public ViewModelFactory(FormularyViewModule module, Provider<TrackerRegistry> trackerProvider, Provider<Application> contextProvider, Provider<Parameters> parameterHandlerProvider, Provider<FormularyRepository> repositoryProvider, Provider<FormularySync> formularySyncProvider) {
    this.module = module;
    this.trackerProvider = trackerProvider;
    this.contextProvider = contextProvider;
    this.parameterHandlerProvider = parameterHandlerProvider;
    this.repositoryProvider = repositoryProvider;
    this.formularySyncProvider = formularySyncProvider;
  }

  @Override
  public FormularyViewModelFactory get() {
    // Every call asks all five providers again and builds through the module anew. Sharing of the
    // dependencies depends on how those providers are scoped.
    return provideViewModel(module, trackerProvider.get(), contextProvider.get(), parameterHandlerProvider.get(), repositoryProvider.get(), formularySyncProvider.get());
  }

  public static ViewModelFactory create(FormularyViewModule module, Provider<TrackerRegistry> trackerProvider, Provider<Application> contextProvider, Provider<Parameters> parameterHandlerProvider, Provider<FormularyRepository> repositoryProvider, Provider<FormularySync> formularySyncProvider) {
    // Only stores the module and the providers. No dependency is resolved until get runs.
    return new ViewModelFactory(module, trackerProvider, contextProvider, parameterHandlerProvider, repositoryProvider, formularySyncProvider);
  }

  public static FormularyViewModelFactory provideViewModel(FormularyViewModule module, TrackerRegistry tracker, Application context, Parameters parameterHandler, FormularyRepository repository, FormularySync formularySync) {
    // A null result from the module throws NullPointerException with this message instead of
    // reaching the injection site.
    return Preconditions.checkNotNull(module.provideFormularyViewModelFactory(tracker, context, parameterHandler, repository, formularySync), "Cannot return null from a non-@Nullable @Provides method");
  }
}
