package com.melsanex.home.firstrun;

import androidx.fragment.app.Fragment;

import com.melsanex.home.firstrun.viewmodel.WelcomeViewModel;

import dagger.android.DispatchingAndroidInjector;

/**
 * Sets fields directly, so fragmentInjector and viewModel must stay non-private within this
 * package.
 */
public final class WelcomeCardActivityInjector {
  public static void injectFragmentInjector(
      WelcomeCardActivity instance, DispatchingAndroidInjector<Fragment> fragmentInjector) {
    instance.fragmentInjector = fragmentInjector;
  }

  /**
   * The presenter argument is stored in the viewModel field.
   */
  public static void injectPresenter(WelcomeCardActivity instance, WelcomeViewModel presenter) {
    instance.viewModel = presenter;
  }
}
