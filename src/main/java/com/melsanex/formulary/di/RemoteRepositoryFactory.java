/*
 * Dagger factory for FormularySync. It gathers the FormularyService, the sync Parameters, a File
 * location, the FormularyParser and the FormularyRepository from their providers. It then passes
 * them to ContentSyncModule.provideContentSync. The static provideRemoteRepository is the shared
 * path, so direct callers get the same non-null check.
 */
package com.melsanex.formulary.di;

import javax.inject.Provider;

import com.melsanex.formulary.data.network.FormularyService;
import com.melsanex.formulary.data.network.Parameters;
import com.melsanex.formulary.repository.FormularyRepository;
import com.melsanex.formulary.sync.FormularyParser;
import com.melsanex.formulary.sync.FormularySync;

import java.io.File;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class RemoteRepositoryFactory implements Factory<FormularySync> {
  private final ContentSyncModule module;
  private final Provider<FormularyService> syncServiceProvider;
  private final Provider<Parameters> syncParametersProvider;
  /**
   * Supplies the File handed to the module as the location argument.
   */
  private final Provider<File> fileLocationProvider;
  /**
   * Supplies the parser handed to the module along with the file location.
   */
  private final Provider<FormularyParser> syncFileHandlerProvider;
  private final Provider<FormularyRepository> repositoryProvider;

  public RemoteRepositoryFactory(ContentSyncModule module, Provider<FormularyService> syncServiceProvider, Provider<Parameters> syncParametersProvider, Provider<File> fileLocationProvider, Provider<FormularyParser> syncFileHandlerProvider, Provider<FormularyRepository> repositoryProvider) {
    this.module = module;
    this.syncServiceProvider = syncServiceProvider;
    this.syncParametersProvider = syncParametersProvider;
    this.fileLocationProvider = fileLocationProvider;
    this.syncFileHandlerProvider = syncFileHandlerProvider;
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public FormularySync get() {
    // All five providers are queried on every call, in argument order, before the module runs.
    // Whether any of them returns a shared instance depends on its own scoping.
    return provideRemoteRepository(module, syncServiceProvider.get(), syncParametersProvider.get(), fileLocationProvider.get(), syncFileHandlerProvider.get(), repositoryProvider.get());
  }

  public static RemoteRepositoryFactory create(ContentSyncModule module, Provider<FormularyService> syncServiceProvider, Provider<Parameters> syncParametersProvider, Provider<File> fileLocationProvider, Provider<FormularyParser> syncFileHandlerProvider, Provider<FormularyRepository> repositoryProvider) {
    // Only stores the module and the providers. Nothing is resolved here.
    return new RemoteRepositoryFactory(module, syncServiceProvider, syncParametersProvider, fileLocationProvider, syncFileHandlerProvider, repositoryProvider);
  }

  public static FormularySync provideRemoteRepository(ContentSyncModule module, FormularyService syncService, Parameters syncParameters, File fileLocation, FormularyParser syncFileHandler, FormularyRepository repository) {
    // A null sync object from the module throws NullPointerException with this message.
    return Preconditions.checkNotNull(module.provideContentSync(syncService, syncParameters, fileLocation, syncFileHandler, repository), "Cannot return null from a non-@Nullable @Provides method");
  }
}
