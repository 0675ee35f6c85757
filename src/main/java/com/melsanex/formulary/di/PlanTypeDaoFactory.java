/*
 * Dagger factory that resolves the FormularyDatabase from its provider and hands it to
 * DatabaseModule.providePlanTypeDao to obtain the PlanTypeDao.
 */
package com.melsanex.formulary.di;

import com.melsanex.formulary.data.database.FormularyDatabase;
import com.melsanex.formulary.data.database.PlanTypeDao;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class PlanTypeDaoFactory implements Factory<PlanTypeDao> {
  private final DatabaseModule module;

  private final Provider<FormularyDatabase> databaseProvider;

  public PlanTypeDaoFactory(DatabaseModule module, Provider<FormularyDatabase> databaseProvider) {
    this.module = module;
    this.databaseProvider = databaseProvider;
  }

  @Override
  public PlanTypeDao get() {
    // Each call queries the database provider again. This factory holds no DAO of its own.
    return providePlanTypeDao(module, databaseProvider.get());
  }

  public static PlanTypeDaoFactory create(DatabaseModule module,
                                          Provider<FormularyDatabase> databaseProvider) {
    return new PlanTypeDaoFactory(module, databaseProvider);
  }

  public static PlanTypeDao providePlanTypeDao(DatabaseModule instance, FormularyDatabase database) {
    // A null from the module becomes a NullPointerException carrying this message.
    return Preconditions.checkNotNull(instance.providePlanTypeDao(database), "Cannot return null from a non-@Nullable @Provides method");
  }
}
