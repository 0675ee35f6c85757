package com.melsanex.bugsanddrugs.di;

import com.melsanex.bugsanddrugs.view.BugsAndDrugsDetailActivity;
import com.melsanex.bugsanddrugs.viewmodel.BugsAndDrugsViewModel;

/**
 * Supplies BugsAndDrugsViewModel by handing a BugsAndDrugsDetailActivity and the factory to
 * provideDetailViewModel.
 */
public final class DetailPresenterProvider implements f.a.d_2<BugsAndDrugsViewModel> {
  private final BugsAndDrugsDetailModule module;

  private final i.a.a_2<BugsAndDrugsDetailActivity> fragmentProvider;

  private final i.a.a_2<BugsAndDrugsViewModelFactory> factoryProvider;

  public DetailPresenterProvider(BugsAndDrugsDetailModule module,
      i.a.a_2<BugsAndDrugsDetailActivity> fragmentProvider,
      i.a.a_2<BugsAndDrugsViewModelFactory> factoryProvider) {
    this.module = module;
    this.fragmentProvider = fragmentProvider;
    this.factoryProvider = factoryProvider;
  }

  @Override
  public BugsAndDrugsViewModel get() {
    // Both providers are queried on every get(), so the activity and factory come from them each
    // time.
    return providePresenter(module, fragmentProvider.get(), factoryProvider.get());
  }

  public static BugsAndDrugsViewModel providePresenter(BugsAndDrugsDetailModule instance,
      BugsAndDrugsDetailActivity fragment, BugsAndDrugsViewModelFactory factory) {
    return f.a.h_2.c(instance.provideDetailViewModel(fragment, factory), "Cannot return null from a non-@Nullable @Provides method");
  }
}
