package com.melsanex.formulary.di;

import com.melsanex.formulary.sync.FormularyParser;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class FileDataSourceFactory implements Factory<FormularyParser> {
  public static FormularyParser provideFileDataSource(ContentSyncModule module) {
    // Needs nothing but the module; a null parser throws NullPointerException.
    return Preconditions.checkNotNull(module.provideFormularyParser(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
