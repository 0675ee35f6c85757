package com.melsanex.activities.startup;

import androidx.fragment.app.Fragment;

import dagger.android.DispatchingAndroidInjector;

/**
 * Sets LoginActivity's fragment injector and stores its LoginViewModel in the model field.
 */
public final class LoginActivityMembersInjector {
  public static void injectAndroidInjector(
      LoginActivity instance,
      DispatchingAndroidInjector<Fragment> androidInjector) {
    instance.fragmentDispatchingAndroidInjector = androidInjector;
  }

  public static void injectStartupHelper(LoginActivity instance, LoginViewModel startupHelper) {
    instance.model = startupHelper;
  }
}
