/*
 * Dagger factory that resolves the FormularyDatabase from its provider and hands it to
 * DatabaseModule.provideIgnoreFSCDao to obtain the IgnoreFSCDao.
 */
package com.melsanex.formulary.di;

import com.melsanex.formulary.data.database.FormularyDatabase;
import com.melsanex.formulary.data.database.IgnoreFSCDao;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class IgnoreFscDaoFactory implements Factory<IgnoreFSCDao> {
  private final DatabaseModule module;

  private final Provider<FormularyDatabase> databaseProvider;

  public IgnoreFscDaoFactory(DatabaseModule module, Provider<FormularyDatabase> databaseProvider) {
    this.module = module;
    this.databaseProvider = databaseProvider;
  }

  @Override
  public IgnoreFSCDao get() {
    // The database provider is queried on every call. Reuse depends on that provider's scoping.
    return provideIgnoreFscDao(module, databaseProvider.get());
  }

  public static IgnoreFscDaoFactory create(DatabaseModule module,
      Provider<FormularyDatabase> databaseProvider) {
    return new IgnoreFscDaoFactory(module, databaseProvider);
  }

  public static IgnoreFSCDao provideIgnoreFscDao(DatabaseModule instance,
      FormularyDatabase database) {
    // The non-null check throws NullPointerException with this message if the module yields null.
    return Preconditions.checkNotNull(instance.provideIgnoreFSCDao(database), "Cannot return null from a non-@Nullable @Provides method");
  }
}
