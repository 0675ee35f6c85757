/*
 * Supplies a BugsAndDrugsInfoViewModel from BugsAndDrugsInfoModule.provideInfoViewModel. It is
 * given the BugsAndDrugsInfoFragment and the InfoViewModelFactory that ApiClientProvider supplies.
 * On each call, get() resolves the fragment before the factory; a null view model becomes a
 * NullPointerException.
 */
package com.melsanex.bugsanddrugs.di;

import com.melsanex.bugsanddrugs.view.BugsAndDrugsInfoFragment;
import com.melsanex.bugsanddrugs.viewmodel.BugsAndDrugsInfoViewModel;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class InfoPresenterProvider implements Factory<BugsAndDrugsInfoViewModel> {
  private final BugsAndDrugsInfoModule module;

  private final Provider<BugsAndDrugsInfoFragment> fragmentProvider;

  /**
   * The same InfoViewModelFactory type that ApiClientProvider builds from the repository, the
   * tracker registry and the Epoc.
   */
  private final Provider<InfoViewModelFactory> factoryProvider;

  public InfoPresenterProvider(BugsAndDrugsInfoModule module,
      Provider<BugsAndDrugsInfoFragment> fragmentProvider,
      Provider<InfoViewModelFactory> factoryProvider) {
    this.module = module;
    this.fragmentProvider = fragmentProvider;
    this.factoryProvider = factoryProvider;
  }

  @Override
  public BugsAndDrugsInfoViewModel get() {
    return providePresenter(module, fragmentProvider.get(), factoryProvider.get());
  }

  /**
   * Takes resolved values; the module alone decides how the view model is obtained.
   */
  public static BugsAndDrugsInfoViewModel providePresenter(BugsAndDrugsInfoModule instance,
      BugsAndDrugsInfoFragment fragment, InfoViewModelFactory factory) {
    return Preconditions.checkNotNull(instance.provideInfoViewModel(fragment, factory), "Cannot return null from a non-@Nullable @Provides method");
  }
}
