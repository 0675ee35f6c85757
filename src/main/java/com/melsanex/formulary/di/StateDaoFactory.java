/*
 * Dagger factory that resolves the FormularyDatabase from its provider and hands it to
 * DatabaseModule.provideStateDao to obtain the StateDao.
 */
package com.melsanex.formulary.di;

import com.melsanex.formulary.data.database.FormularyDatabase;
import com.melsanex.formulary.data.database.StateDao;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class StateDaoFactory implements Factory<StateDao> {
  private final DatabaseModule module;

  private final Provider<FormularyDatabase> databaseProvider;

  public StateDaoFactory(DatabaseModule module, Provider<FormularyDatabase> databaseProvider) {
    this.module = module;
    this.databaseProvider = databaseProvider;
  }

  @Override
  public StateDao get() {
    // Each call queries the database provider again. Nothing is cached by this factory.
    return provideStateDao(module, databaseProvider.get());
  }

  public static StateDaoFactory create(DatabaseModule module,
      Provider<FormularyDatabase> databaseProvider) {
    return new StateDaoFactory(module, databaseProvider);
  }

  public static StateDao provideStateDao(DatabaseModule instance, FormularyDatabase database) {
    // A null from the module becomes a NullPointerException carrying this message.
    return Preconditions.checkNotNull(instance.provideStateDao(database), "Cannot return null from a non-@Nullable @Provides method");
  }
}
