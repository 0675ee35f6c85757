package com.melsanex.bugsanddrugs.di;

import com.melsanex.bugsanddrugs.view.BugsAndDrugsLandingActivity;
import com.melsanex.bugsanddrugs.viewmodel.BugsAndDrugsGeoSearchViewModel;

/**
 * Supplies BugsAndDrugsGeoSearchViewModel by handing a BugsAndDrugsLandingActivity and the factory
 * to provideGeoSearchViewModel.
 */
public final class LandingPresenterProvider implements f.a.d_2<BugsAndDrugsGeoSearchViewModel> {
  private final GeoSearchModule module;

  private final i.a.a_2<BugsAndDrugsLandingActivity> fragmentProvider;

  private final i.a.a_2<GeoSearchViewModelFactory> factoryProvider;

  public LandingPresenterProvider(GeoSearchModule module,
      i.a.a_2<BugsAndDrugsLandingActivity> fragmentProvider,
      i.a.a_2<GeoSearchViewModelFactory> factoryProvider) {
    this.module = module;
    this.fragmentProvider = fragmentProvider;
    this.factoryProvider = factoryProvider;
  }

  @Override
  public BugsAndDrugsGeoSearchViewModel get() {
    // Both providers are queried on every get(), so activity and factory come from them each time.
    return provide(module, fragmentProvider.get(), factoryProvider.get());
  }

  public static BugsAndDrugsGeoSearchViewModel provide(GeoSearchModule instance,
      BugsAndDrugsLandingActivity fragment, GeoSearchViewModelFactory factory) {
    return f.a.h_2.c(instance.provideGeoSearchViewModel(fragment, factory), "Cannot return null from a non-@Nullable @Provides method");
  }
}
