/*
 * Static Dagger provision of the welcome card view model: the module obtains it for the target
 * activity using the given factory, and a null result throws NullPointerException.
 */
package com.melsanex.home.firstrun.di;

import com.melsanex.home.firstrun.WelcomeCardActivity;
import com.melsanex.home.firstrun.viewmodel.WelcomeCardViewModel;

import dagger.internal.Preconditions;

public final class ProvideWelcomeCardFactory {
  public static WelcomeCardViewModel provideWelcomeCard(WelcomeViewModelProvider module, WelcomeCardActivity target,
      WelcomeViewModelFactory viewModelFactory) {
    return Preconditions.checkNotNull(module.getViewModel(target, viewModelFactory), "Cannot return null from a non-@Nullable @Provides method");
  }
}
