/*
 * Supplies a DxMonographViewModelFactory. It pulls the tracker registry, Epoc,
 * DxMonographRepository, remote config manager, section resolver and notes repository from their
 * providers and passes them to DxMonographModule.createDxMonographViewModelFactory. get() asks
 * every provider again on each call and keeps nothing itself, so whether the dependencies are
 * shared depends on how those providers are scoped. The static providePresenter runs the same
 * construction without needing a factory instance.
 */
package com.melsanex.activities.monograph.dxmodule;

import com.melsanex.Epoc;
import com.melsanex.activities.monograph.dxrepository.DxMonographRepository;
import com.melsanex.activities.monograph.dxmonograph.view.DxMonographViewModelFactory;
import com.melsanex.activities.monograph.notes.repository.MonographNotesRepository;
import com.melsanex.analytics3.TrackerRegistry;
import com.melsanex.monograph2.MonographSectionResolver;
import com.melsanex.remoteconfig.util.RemoteConfigManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DxMonographPresenterFactory
    implements Factory<DxMonographViewModelFactory> {
  private final DxMonographModule module;

  private final Provider<TrackerRegistry> trackerRegistryProvider;

  private final Provider<Epoc> epocProvider;

  private final Provider<DxMonographRepository> repositoryProvider;

  private final Provider<RemoteConfigManager> remoteConfigManagerProvider;

  /**
   * Despite its name, this provider yields the MonographSectionResolver;
   * DxMonographRepositoryFactory supplies that type.
   */
  private final Provider<MonographSectionResolver> jtbdMonographHelperProvider;

  private final Provider<MonographNotesRepository> monographNotesRepositoryProvider;

  public DxMonographPresenterFactory(
      DxMonographModule module,
      Provider<TrackerRegistry> trackerRegistryProvider,
      Provider<Epoc> epocProvider,
      Provider<DxMonographRepository> repositoryProvider,
      Provider<RemoteConfigManager> remoteConfigManagerProvider,
      Provider<MonographSectionResolver> jtbdMonographHelperProvider,
      Provider<MonographNotesRepository> monographNotesRepositoryProvider) {
    this.module = module;

    this.trackerRegistryProvider = trackerRegistryProvider;

    this.epocProvider = epocProvider;

    this.repositoryProvider = repositoryProvider;

    this.remoteConfigManagerProvider = remoteConfigManagerProvider;

    this.jtbdMonographHelperProvider = jtbdMonographHelperProvider;

    this.monographNotesRepositoryProvider = monographNotesRepositoryProvider;
  }

  @Override
  public DxMonographViewModelFactory get() {
    // Arguments are resolved left to right, in the same order as the module method's parameters.
    return providePresenter(module, trackerRegistryProvider.get(), epocProvider.get(), repositoryProvider.get(), remoteConfigManagerProvider.get(), jtbdMonographHelperProvider.get(), monographNotesRepositoryProvider.get());
  }

  public static DxMonographViewModelFactory providePresenter(
      DxMonographModule instance,
      TrackerRegistry trackerRegistry,
      Epoc epoc,
      DxMonographRepository repository,
      RemoteConfigManager remoteConfigManager,
      MonographSectionResolver jtbdMonographHelper,
      MonographNotesRepository monographNotesRepository) {
    // checkNotNull throws a NullPointerException with this message when the module returns null,
    // so a missing value fails here rather than later where it is used.
    return Preconditions.checkNotNull(
        instance.createDxMonographViewModelFactory(
            trackerRegistry, epoc, repository, remoteConfigManager, jtbdMonographHelper, monographNotesRepository),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
