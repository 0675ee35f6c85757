/*
 * Obtains the HomeViewModel for an EpocHomeActivity by passing the activity and
 * HomeViewModelFactory to the module's createHomeViewModel; a null result raises
 * NullPointerException rather than reaching the injection site.
 */
package com.melsanex.home.rebrand.di;

import com.melsanex.home.rebrand.EpocHomeActivity;
import com.melsanex.home.rebrand.homescreen.HomeViewModel;

import dagger.internal.Preconditions;

public final class ProvideHomePresenterFactory {
  public static HomeViewModel provideHomePresenter(HomeModule module, EpocHomeActivity target,
      HomeViewModelFactory homeViewModelFactory) {
    return Preconditions.checkNotNull(module.createHomeViewModel(target, homeViewModelFactory), "Cannot return null from a non-@Nullable @Provides method");
  }
}
