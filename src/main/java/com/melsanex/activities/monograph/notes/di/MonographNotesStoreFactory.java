/*
 * Supplies the MonographNotesRepository by passing Epoc from its provider to
 * MonographNotesModule.createRepository, once per get() call.
 */
package com.melsanex.activities.monograph.notes.di;

import com.melsanex.Epoc;
import com.melsanex.activities.monograph.notes.repository.MonographNotesRepository;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class MonographNotesStoreFactory
    implements Factory<MonographNotesRepository> {
  private final MonographNotesModule module;

  private final Provider<Epoc> epocProvider;

  public MonographNotesStoreFactory(
      MonographNotesModule module, Provider<Epoc> epocProvider) {
    this.module = module;
    this.epocProvider = epocProvider;
  }

  @Override
  public MonographNotesRepository get() {
    return provideStore(module, epocProvider.get());
  }

  public static MonographNotesRepository provideStore(
      MonographNotesModule instance, Epoc epoc) {
    // A null repository from the module throws rather than being injected.
    return Preconditions.checkNotNull(
        instance.createRepository(epoc),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
