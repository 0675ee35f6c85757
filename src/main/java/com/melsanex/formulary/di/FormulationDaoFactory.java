/*
 * Dagger factory that resolves the FormularyDatabase from its provider and hands it to
 * DatabaseModule.provideFormulationDao to obtain the FormulationDao.
 */
package com.melsanex.formulary.di;

import com.melsanex.formulary.data.database.FormularyDatabase;
import com.melsanex.formulary.data.database.FormulationDao;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class FormulationDaoFactory implements Factory<FormulationDao> {
  private final DatabaseModule module;

  private final Provider<FormularyDatabase> databaseProvider;

  public FormulationDaoFactory(DatabaseModule module, Provider<FormularyDatabase> databaseProvider) {
    this.module = module;
    this.databaseProvider = databaseProvider;
  }

  @Override
  public FormulationDao get() {
    // Each call queries the database provider again and asks the module for the DAO anew. Nothing
    // is cached here.
    return provideFormulationDao(module, databaseProvider.get());
  }

  public static FormulationDaoFactory create(DatabaseModule module,
      Provider<FormularyDatabase> databaseProvider) {
    return new FormulationDaoFactory(module, databaseProvider);
  }

  public static FormulationDao provideFormulationDao(DatabaseModule instance,
      FormularyDatabase database) {
    // A null from the module becomes a NullPointerException carrying this message.
    return Preconditions.checkNotNull(instance.provideFormulationDao(database), "Cannot return null from a non-@Nullable @Provides method");
  }
}
