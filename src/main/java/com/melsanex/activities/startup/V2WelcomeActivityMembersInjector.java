package com.melsanex.activities.startup;

import androidx.fragment.app.Fragment;

import dagger.android.DispatchingAndroidInjector;

/**
 * Sets V2_WelcomeActivity's fragment injector; the SearchTracker parameter is stored in the
 * viewModel field.
 */
public final class V2WelcomeActivityMembersInjector {
  public static void injectAndroidInjector(
      V2_WelcomeActivity instance,
      DispatchingAndroidInjector<Fragment> androidInjector) {
    instance.fragmentInjector = androidInjector;
  }

  public static void injectWelcomeRouter(V2_WelcomeActivity instance, SearchTracker router) {
    instance.viewModel = router;
  }
}
