/*
 * Dagger factory that obtains the FormularyDatabase from its provider and asks
 * DatabaseModule.provideCodeDao for the CodeDao.
 */
package com.melsanex.formulary.di;

import com.melsanex.formulary.data.database.CodeDao;
import com.melsanex.formulary.data.database.FormularyDatabase;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class CodeDaoFactory implements Factory<CodeDao> {
  private final DatabaseModule module;

  private final Provider<FormularyDatabase> databaseProvider;

  public CodeDaoFactory(DatabaseModule module, Provider<FormularyDatabase> databaseProvider) {
    this.module = module;
    this.databaseProvider = databaseProvider;
  }

  @Override
  public CodeDao get() {
    // The database provider is queried on each call. No DAO is cached by this factory.
    return provideCodeDao(module, databaseProvider.get());
  }

  public static CodeDaoFactory create(DatabaseModule module,
      Provider<FormularyDatabase> databaseProvider) {
    return new CodeDaoFactory(module, databaseProvider);
  }

  public static CodeDao provideCodeDao(DatabaseModule instance, FormularyDatabase database) {
    // A null from the module becomes a NullPointerException carrying this message.
    return Preconditions.checkNotNull(instance.provideCodeDao(database), "Cannot return null from a non-@Nullable @Provides method");
  }
}
