/*
 * Dagger factory that resolves the FormularyDatabase from its provider and hands it to
 * DatabaseModule.provideRestrictionDao to obtain the RestrictionDao.
 */
package com.melsanex.formulary.di;

import com.melsanex.formulary.data.database.FormularyDatabase;
import com.melsanex.formulary.data.database.RestrictionDao;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class RestrictionDaoFactory implements Factory<RestrictionDao> {
  private final DatabaseModule module;

  private final Provider<FormularyDatabase> databaseProvider;

  public RestrictionDaoFactory(DatabaseModule module, Provider<FormularyDatabase> databaseProvider) {
    this.module = module;
    this.databaseProvider = databaseProvider;
  }

  @Override
  public RestrictionDao get() {
    // The database provider is queried on every call. Any reuse of the DAO depends on that
    // provider's scoping.
    return provideRestrictionDao(module, databaseProvider.get());
  }

  public static RestrictionDaoFactory create(DatabaseModule module,
      Provider<FormularyDatabase> databaseProvider) {
    return new RestrictionDaoFactory(module, databaseProvider);
  }

  public static RestrictionDao provideRestrictionDao(DatabaseModule instance,
      FormularyDatabase database) {
    // The non-null check turns a null DAO from the module into a NullPointerException with this
    // message.
    return Preconditions.checkNotNull(instance.provideRestrictionDao(database), "Cannot return null from a non-@Nullable @Provides method");
  }
}
