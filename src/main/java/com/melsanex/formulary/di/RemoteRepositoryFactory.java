package com.melsanex.formulary.di;

import com.melsanex.formulary.data.network.FormularyService;
import com.melsanex.formulary.data.network.Parameters;
import com.melsanex.formulary.repository.FormularyRepository;
import com.melsanex.formulary.sync.FormularyParser;
import com.melsanex.formulary.sync.FormularySync;

import java.io.File;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class RemoteRepositoryFactory implements Factory<FormularySync> {
  /**
   * Delegates to provideContentSync, passing all five inputs through unchanged, including the file
   * location. A null result throws NullPointerException.
   */
  public static FormularySync provideRemoteRepository(ContentSyncModule module, FormularyService syncService, Parameters syncParameters, File fileLocation, FormularyParser syncFileHandler, FormularyRepository repository) {
    return Preconditions.checkNotNull(module.provideContentSync(syncService, syncParameters, fileLocation, syncFileHandler, repository), "Cannot return null from a non-@Nullable @Provides method");
  }
}
