/*
 * Dagger factory for FormularyParser with no injected dependencies. Every get call asks
 * ContentSyncModule.provideFormularyParser for a parser.
 */
package com.melsanex.formulary.di;

import com.melsanex.formulary.sync.FormularyParser;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class FileDataSourceFactory implements Factory<FormularyParser> {
  private final ContentSyncModule module;

  public FileDataSourceFactory(ContentSyncModule module) {
    this.module = module;
  }

  @Override
  public FormularyParser get() {
    return provideFileDataSource(module);
  }

  public static FileDataSourceFactory create(ContentSyncModule module) {
    return new FileDataSourceFactory(module);
  }

  public static FormularyParser provideFileDataSource(ContentSyncModule module) {
    // A null parser is rejected with a NullPointerException carrying this message.
    return Preconditions.checkNotNull(module.provideFormularyParser(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
