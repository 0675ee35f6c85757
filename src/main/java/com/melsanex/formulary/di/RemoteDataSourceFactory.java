/*
 * Dagger factory for StateSync. It resolves the FormularyService, the sync Parameters and the
 * FormularyRepository from their providers and passes them to
 * ContentSyncModule.provideSyncDownloader. The static provideRemoteDataSource runs the same call
 * with the same non-null check for callers that already hold the three dependencies.
 */
package com.melsanex.formulary.di;

import javax.inject.Provider;

import com.melsanex.formulary.data.network.FormularyService;
import com.melsanex.formulary.data.network.Parameters;
import com.melsanex.formulary.repository.FormularyRepository;
import com.melsanex.formulary.sync.StateSync;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class RemoteDataSourceFactory implements Factory<StateSync> {
  private final ContentSyncModule module;
  private final Provider<FormularyService> serviceProvider;
  private final Provider<Parameters> syncParametersProvider;
  private final Provider<FormularyRepository> repositoryProvider;

  public RemoteDataSourceFactory(ContentSyncModule module, Provider<FormularyService> serviceProvider, Provider<Parameters> syncParametersProvider, Provider<FormularyRepository> repositoryProvider) {
    this.module = module;
    this.serviceProvider = serviceProvider;
    this.syncParametersProvider = syncParametersProvider;
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public StateSync get() {
    // All three providers are queried on every call, in argument order: service, parameters, then
    // repository.
    return provideRemoteDataSource(module, serviceProvider.get(), syncParametersProvider.get(), repositoryProvider.get());
  }

  public static RemoteDataSourceFactory create(ContentSyncModule module, Provider<FormularyService> serviceProvider, Provider<Parameters> syncParametersProvider, Provider<FormularyRepository> repositoryProvider) {
    // Only stores the module and the providers. No dependency is resolved until get runs.
    return new RemoteDataSourceFactory(module, serviceProvider, syncParametersProvider, repositoryProvider);
  }

  public static StateSync provideRemoteDataSource(ContentSyncModule module, FormularyService service, Parameters syncParameters, FormularyRepository repository) {
    // Throws NullPointerException with this message if the module returns null.
    return Preconditions.checkNotNull(module.provideSyncDownloader(service, syncParameters, repository), "Cannot return null from a non-@Nullable @Provides method");
  }
}
