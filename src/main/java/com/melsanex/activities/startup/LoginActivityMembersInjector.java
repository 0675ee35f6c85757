package com.melsanex.activities.startup;

import androidx.fragment.app.Fragment;

import dagger.android.DispatchingAndroidInjector;

/**
 * Sets LoginActivity's fragment injector and stores its LoginController in the viewModel field.
 */
public final class LoginActivityMembersInjector {
  public static void injectAndroidInjector(
      LoginActivity instance,
      DispatchingAndroidInjector<Fragment> androidInjector) {
    instance.fragmentInjector = androidInjector;
  }

  public static void injectStartupHelper(LoginActivity instance, LoginController startupHelper) {
    instance.viewModel = startupHelper;
  }
}
