/*
 * Dagger factory for FormularyPreferences. It takes a Context from its provider and passes it to
 * DatabaseModule.provideFormularyPreference.
 */
package com.melsanex.formulary.di;

import android.content.Context;

import com.melsanex.formulary.preferences.FormularyPreferences;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class LocalRepositoryFactory implements Factory<FormularyPreferences> {
  private final DatabaseModule module;

  private final Provider<Context> contextProvider;

  public LocalRepositoryFactory(DatabaseModule module, Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public FormularyPreferences get() {
    // The Context provider is queried on every call, and the module builds the preferences object
    // each time.
    return provideLocalRepository(module, contextProvider.get());
  }

  public static LocalRepositoryFactory create(DatabaseModule module,
      Provider<Context> contextProvider) {
    return new LocalRepositoryFactory(module, contextProvider);
  }

  public static FormularyPreferences provideLocalRepository(DatabaseModule instance,
      Context context) {
    // A null preferences object from the module fails here with NullPointerException and this
    // message.
    return Preconditions.checkNotNull(instance.provideFormularyPreference(context), "Cannot return null from a non-@Nullable @Provides method");
  }
}
