package com.melsanex.bugsanddrugs.di;

import com.melsanex.bugsanddrugs.view.BugsAndDrugsInfoFragment;
import com.melsanex.bugsanddrugs.viewmodel.BugsAndDrugsInfoViewModel;

/**
 * Supplies BugsAndDrugsInfoViewModel by handing a BugsAndDrugsInfoFragment and the factory to
 * provideInfoViewModel.
 */
public final class InfoPresenterProvider implements f.a.d_2<BugsAndDrugsInfoViewModel> {
  private final BugsAndDrugsInfoModule module;

  private final i.a.a_2<BugsAndDrugsInfoFragment> fragmentProvider;

  private final i.a.a_2<InfoViewModelFactory> factoryProvider;

  public InfoPresenterProvider(BugsAndDrugsInfoModule module,
      i.a.a_2<BugsAndDrugsInfoFragment> fragmentProvider,
      i.a.a_2<InfoViewModelFactory> factoryProvider) {
    this.module = module;
    this.fragmentProvider = fragmentProvider;
    this.factoryProvider = factoryProvider;
  }

  @Override
  public BugsAndDrugsInfoViewModel get() {
    // Both providers are queried on every get(), so fragment and factory come from them each time.
    return provide(module, fragmentProvider.get(), factoryProvider.get());
  }

  public static BugsAndDrugsInfoViewModel provide(BugsAndDrugsInfoModule instance,
      BugsAndDrugsInfoFragment fragment, InfoViewModelFactory factory) {
    return f.a.h_2.c(instance.provideInfoViewModel(fragment, factory), "Cannot return null from a non-@Nullable @Provides method");
  }
}
