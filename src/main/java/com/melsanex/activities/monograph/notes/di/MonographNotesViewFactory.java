/*
 * Supplies the MonographNotesViewModelFactory from the tracker registry, Epoc and a
 * MonographNotesRepository, the type MonographNotesStoreFactory supplies, through
 * MonographNotesModule.provideViewModelFactory. MonographNotesPresenterFactory then uses this
 * factory to build the notes view model. Every get() resolves all three providers again, and
 * provideView exposes the same construction statically.
 */
package com.melsanex.activities.monograph.notes.di;

import com.melsanex.Epoc;
import com.melsanex.activities.monograph.notes.view.MonographNotesViewModelFactory;
import com.melsanex.activities.monograph.notes.repository.MonographNotesRepository;
import com.melsanex.analytics3.TrackerRegistry;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class MonographNotesViewFactory
    implements Factory<MonographNotesViewModelFactory> {
  private final MonographNotesModule module;

  private final Provider<TrackerRegistry> trackerRegistryProvider;

  private final Provider<Epoc> epocProvider;

  private final Provider<MonographNotesRepository> monographNotesRepositoryProvider;

  public MonographNotesViewFactory(
      MonographNotesModule module,
      Provider<TrackerRegistry> trackerRegistryProvider,
      Provider<Epoc> epocProvider,
      Provider<MonographNotesRepository> monographNotesRepositoryProvider) {
    this.module = module;

    this.trackerRegistryProvider = trackerRegistryProvider;

    this.epocProvider = epocProvider;

    this.monographNotesRepositoryProvider = monographNotesRepositoryProvider;
  }

  @Override
  public MonographNotesViewModelFactory get() {
    // Dependencies are resolved in the order of provideView's parameters.
    return provideView(
        module,
        trackerRegistryProvider.get(),
        epocProvider.get(),
        monographNotesRepositoryProvider.get());
  }

  public static MonographNotesViewModelFactory provideView(
      MonographNotesModule instance,
      TrackerRegistry trackerRegistry,
      Epoc epoc,
      MonographNotesRepository monographNotesRepository) {
    // A null factory from the module fails here with a NullPointerException and this message.
    return Preconditions.checkNotNull(
        instance.provideViewModelFactory(trackerRegistry, epoc, monographNotesRepository),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
