/*
 * Dagger factory that builds an AddFormularyViewModelFactory. It pulls a tracker registry, the
 * Application, network parameters, the repository and the formulary sync from their providers and
 * passes them to AddFormularyModule.provideAddFormularyFactory. The instance method get and the
 * static provideAddModel share one path, so both enforce the same non-null rule. Construction
 * through create only stores the providers; nothing is resolved until get runs.
 */
package com.melsanex.formulary.di;

import javax.inject.Provider;

import android.app.Application;

import com.melsanex.analytics3.TrackerRegistry;
import com.melsanex.formulary.data.network.Parameters;
import com.melsanex.formulary.repository.FormularyRepository;
import com.melsanex.formulary.sync.FormularySync;
import com.melsanex.formulary.ui.add.AddFormularyViewModelFactory;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class AddModelFactory implements Factory<AddFormularyViewModelFactory> {
  private final AddFormularyModule module;
  private final Provider<TrackerRegistry> trackerProvider;
  private final Provider<Application> contextProvider;
  private final Provider<Parameters> parameterHandlerProvider;
  private final Provider<FormularyRepository> repositoryProvider;
  private final Provider<FormularySync> formularySyncProvider;

  public AddModelFactory(AddFormularyModule module, Provider<TrackerRegistry> trackerProvider, Provider<Application> contextProvider, Provider<Parameters> parameterHandlerProvider, Provider<FormularyRepository> repositoryProvider, Provider<FormularySync> formularySyncProvider) {
    this.module = module;
    this.trackerProvider = trackerProvider;
    this.contextProvider = contextProvider;
    this.parameterHandlerProvider = parameterHandlerProvider;
    this.repositoryProvider = repositoryProvider;
    this.formularySyncProvider = formularySyncProvider;
  }

  @Override
  public AddFormularyViewModelFactory get() {
    // Every call asks all five providers again and builds through the module anew. Whether the
    // dependencies are shared instances depends on how those providers are scoped, not on this
    // factory.
    return provideAddModel(module, trackerProvider.get(), contextProvider.get(), parameterHandlerProvider.get(), repositoryProvider.get(), formularySyncProvider.get());
  }

  /**
   * Only stores the module and the providers. No dependency is resolved here.
   */
  public static AddModelFactory create(AddFormularyModule module, Provider<TrackerRegistry> trackerProvider, Provider<Application> contextProvider, Provider<Parameters> parameterHandlerProvider, Provider<FormularyRepository> repositoryProvider, Provider<FormularySync> formularySyncProvider) {
    return new AddModelFactory(module, trackerProvider, contextProvider, parameterHandlerProvider, repositoryProvider, formularySyncProvider);
  }

  public static AddFormularyViewModelFactory provideAddModel(AddFormularyModule addFormularyModule, TrackerRegistry tracker, Application context, Parameters parameterHandler, FormularyRepository repository, FormularySync formularySync) {
    // A null result from the module throws NullPointerException with this message instead of
    // reaching the injection site.
    return Preconditions.checkNotNull(addFormularyModule.provideAddFormularyFactory(tracker, context, parameterHandler, repository, formularySync), "Cannot return null from a non-@Nullable @Provides method");
  }
}
