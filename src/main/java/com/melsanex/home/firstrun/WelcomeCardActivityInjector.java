package com.melsanex.home.firstrun;

import androidx.fragment.app.Fragment;

import com.melsanex.home.firstrun.viewmodel.WelcomeCardViewModel;

import dagger.android.DispatchingAndroidInjector;

/**
 * Sets fields directly, so fragmentDispatchingAndroidInjector and model must stay non-private within this
 * package.
 */
public final class WelcomeCardActivityInjector {
  public static void injectFragmentInjector(
      WelcomeCardActivity instance, DispatchingAndroidInjector<Fragment> fragmentInjector) {
    instance.fragmentDispatchingAndroidInjector = fragmentInjector;
  }

  /**
   * The presenter argument is stored in the model field.
   */
  public static void injectPresenter(WelcomeCardActivity instance, WelcomeCardViewModel presenter) {
    instance.model = presenter;
  }
}
