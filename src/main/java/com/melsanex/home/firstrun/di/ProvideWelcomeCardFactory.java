package com.melsanex.home.firstrun.di;

import com.melsanex.home.firstrun.WelcomeCardActivity;
import com.melsanex.home.firstrun.viewmodel.WelcomeViewModel;

import f.a.h_2;

public final class ProvideWelcomeCardFactory implements f.a.d_2<WelcomeViewModel> {
  public static WelcomeViewModel provideWelcomeCard(WelcomeViewModelProvider module, WelcomeCardActivity target,
      WelcomeViewModelFactory viewModelFactory) {
    return h_2.c(module.getViewModel(target, viewModelFactory), "Cannot return null from a non-@Nullable @Provides method");
  }
}
