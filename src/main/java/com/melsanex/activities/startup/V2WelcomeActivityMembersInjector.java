/*
 * Each method assigns one argument directly to a field of the given V2_WelcomeActivity, with no
 * null check. The WelcomeViewModel parameter named router is stored in the field model.
 */
package com.melsanex.activities.startup;

import androidx.fragment.app.Fragment;

import dagger.android.DispatchingAndroidInjector;

/**
 * Sets V2_WelcomeActivity's fragment injector and its WelcomeViewModel.
 */
public final class V2WelcomeActivityMembersInjector {
  public static void injectAndroidInjector(
      V2_WelcomeActivity instance,
      DispatchingAndroidInjector<Fragment> androidInjector) {
    instance.fragmentDispatchingAndroidInjector = androidInjector;
  }

  public static void injectWelcomeRouter(V2_WelcomeActivity instance, WelcomeViewModel router) {
    instance.model = router;
  }
}
