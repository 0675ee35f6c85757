/*
 * Dagger factory that builds the FormularyDatabase by passing a Context from its provider to
 * DatabaseModule.provideFormularyDatabase.
 */
package com.melsanex.formulary.di;

import android.content.Context;

import com.melsanex.formulary.data.database.FormularyDatabase;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class FormularyDatabaseFactory implements Factory<FormularyDatabase> {
  private final DatabaseModule module;

  private final Provider<Context> contextProvider;

  public FormularyDatabaseFactory(DatabaseModule module, Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public FormularyDatabase get() {
    // The module is called on every get. Whether one database instance is shared depends on how
    // this factory's provider is scoped.
    return provideFormularyDatabase(module, contextProvider.get());
  }

  public static FormularyDatabaseFactory create(DatabaseModule module,
      Provider<Context> contextProvider) {
    return new FormularyDatabaseFactory(module, contextProvider);
  }

  public static FormularyDatabase provideFormularyDatabase(DatabaseModule instance, Context context) {
    // A null database from the module fails here with NullPointerException and this message.
    return Preconditions.checkNotNull(instance.provideFormularyDatabase(context), "Cannot return null from a non-@Nullable @Provides method");
  }
}
