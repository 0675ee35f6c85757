package com.melsanex.formulary.di;

import com.melsanex.formulary.data.network.FormularyService;
import com.melsanex.formulary.data.network.Parameters;
import com.melsanex.formulary.repository.FormularyRepository;
import com.melsanex.formulary.sync.StateSync;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class RemoteDataSourceFactory implements Factory<StateSync> {
  /**
   * Delegates to the module's provideSyncDownloader; a null StateSync fails at once with
   * NullPointerException.
   */
  public static StateSync provideRemoteDataSource(ContentSyncModule module, FormularyService service, Parameters syncParameters, FormularyRepository repository) {
    return Preconditions.checkNotNull(module.provideSyncDownloader(service, syncParameters, repository), "Cannot return null from a non-@Nullable @Provides method");
  }
}
