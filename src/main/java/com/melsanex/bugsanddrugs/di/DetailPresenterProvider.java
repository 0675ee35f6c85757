/*
 * Supplies a BugsAndDrugsViewModel from BugsAndDrugsDetailModule.provideDetailViewModel. It is
 * given the BugsAndDrugsDetailActivity and the BugsAndDrugsViewModelFactory that
 * RepositoryProvider supplies. On each call, get() resolves the activity before the factory; a
 * null view model becomes a NullPointerException.
 */
package com.melsanex.bugsanddrugs.di;

import com.melsanex.bugsanddrugs.view.BugsAndDrugsDetailActivity;
import com.melsanex.bugsanddrugs.viewmodel.BugsAndDrugsViewModel;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DetailPresenterProvider implements Factory<BugsAndDrugsViewModel> {
  private final BugsAndDrugsDetailModule module;

  /**
   * Yields the BugsAndDrugsDetailActivity that is passed to the module as its first argument.
   */
  private final Provider<BugsAndDrugsDetailActivity> fragmentProvider;

  private final Provider<BugsAndDrugsViewModelFactory> factoryProvider;

  public DetailPresenterProvider(BugsAndDrugsDetailModule module,
      Provider<BugsAndDrugsDetailActivity> fragmentProvider,
      Provider<BugsAndDrugsViewModelFactory> factoryProvider) {
    this.module = module;
    this.fragmentProvider = fragmentProvider;
    this.factoryProvider = factoryProvider;
  }

  @Override
  public BugsAndDrugsViewModel get() {
    return providePresenter(module, fragmentProvider.get(), factoryProvider.get());
  }

  /**
   * Takes the activity and the factory already resolved; the module alone decides how the view
   * model is obtained.
   */
  public static BugsAndDrugsViewModel providePresenter(BugsAndDrugsDetailModule instance,
      BugsAndDrugsDetailActivity fragment, BugsAndDrugsViewModelFactory factory) {
    return Preconditions.checkNotNull(instance.provideDetailViewModel(fragment, factory), "Cannot return null from a non-@Nullable @Provides method");
  }
}
