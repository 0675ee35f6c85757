/*
 * Dagger factory that resolves the FormularyDatabase from its provider and hands it to
 * DatabaseModule.provideFormularyDao to obtain the FormularyDao.
 */
package com.melsanex.formulary.di;

import com.melsanex.formulary.data.database.FormularyDao;
import com.melsanex.formulary.data.database.FormularyDatabase;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class FormularyDaoFactory implements Factory<FormularyDao> {
  private final DatabaseModule module;

  private final Provider<FormularyDatabase> databaseProvider;

  public FormularyDaoFactory(DatabaseModule module, Provider<FormularyDatabase> databaseProvider) {
    this.module = module;
    this.databaseProvider = databaseProvider;
  }

  @Override
  public FormularyDao get() {
    // Each call queries the database provider again. Any reuse comes from that provider's scoping.
    return provideFormularyDao(module, databaseProvider.get());
  }

  public static FormularyDaoFactory create(DatabaseModule module,
      Provider<FormularyDatabase> databaseProvider) {
    return new FormularyDaoFactory(module, databaseProvider);
  }

  public static FormularyDao provideFormularyDao(DatabaseModule instance,
      FormularyDatabase database) {
    // The non-null check turns a null DAO from the module into a NullPointerException with this
    // message.
    return Preconditions.checkNotNull(instance.provideFormularyDao(database), "Cannot return null from a non-@Nullable @Provides method");
  }
}
