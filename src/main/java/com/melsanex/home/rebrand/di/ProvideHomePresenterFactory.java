package com.melsanex.home.rebrand.di;

import com.melsanex.home.rebrand.EpocHomeActivity;
import com.melsanex.home.rebrand.homescreen.HomeViewModel;

import f.a.h_2;

public final class ProvideHomePresenterFactory implements f.a.d_2<HomeViewModel> {
  public static HomeViewModel provideHomePresenter(HomeModule module, EpocHomeActivity target,
      HomeViewModelFactory homeViewModelFactory) {
    return h_2.c(module.createHomeViewModel(target, homeViewModelFactory), "Cannot return null from a non-@Nullable @Provides method");
  }
}
