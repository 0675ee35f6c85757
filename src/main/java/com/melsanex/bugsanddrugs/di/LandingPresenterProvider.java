/*
 * Supplies a BugsAndDrugsGeoSearchViewModel from GeoSearchModule.provideGeoSearchViewModel. It is
 * given the BugsAndDrugsLandingActivity and the GeoSearchViewModelFactory that ServiceProvider
 * supplies. On each call, get() resolves the activity before the factory; a null view model
 * becomes a NullPointerException.
 */
package com.melsanex.bugsanddrugs.di;

import com.melsanex.bugsanddrugs.view.BugsAndDrugsLandingActivity;
import com.melsanex.bugsanddrugs.viewmodel.BugsAndDrugsGeoSearchViewModel;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class LandingPresenterProvider implements Factory<BugsAndDrugsGeoSearchViewModel> {
  private final GeoSearchModule module;

  /**
   * Yields the BugsAndDrugsLandingActivity that is passed to the module as its first argument.
   */
  private final Provider<BugsAndDrugsLandingActivity> fragmentProvider;

  private final Provider<GeoSearchViewModelFactory> factoryProvider;

  public LandingPresenterProvider(GeoSearchModule module,
      Provider<BugsAndDrugsLandingActivity> fragmentProvider,
      Provider<GeoSearchViewModelFactory> factoryProvider) {
    this.module = module;
    this.fragmentProvider = fragmentProvider;
    this.factoryProvider = factoryProvider;
  }

  @Override
  public BugsAndDrugsGeoSearchViewModel get() {
    return providePresenter(module, fragmentProvider.get(), factoryProvider.get());
  }

  /**
   * Takes the activity and the factory already resolved, so no provider is called; the module
   * alone decides how the view model is obtained.
   */
  public static BugsAndDrugsGeoSearchViewModel providePresenter(GeoSearchModule instance,
      BugsAndDrugsLandingActivity fragment, GeoSearchViewModelFactory factory) {
    return Preconditions.checkNotNull(instance.provideGeoSearchViewModel(fragment, factory), "Cannot return null from a non-@Nullable @Provides method");
  }
}
