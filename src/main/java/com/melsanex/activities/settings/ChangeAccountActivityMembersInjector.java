/*
 * Static setters that fill a ChangeAccountActivity's fields: the fragment injector, and the
 * LoginViewModel, which is stored in the activity's field model even though the parameter is named
 * controller.
 */
package com.melsanex.activities.settings;

import androidx.fragment.app.Fragment;

import com.melsanex.activities.startup.LoginViewModel;

import dagger.android.DispatchingAndroidInjector;

public final class ChangeAccountActivityMembersInjector {
  public static void injectAndroidInjector(
      ChangeAccountActivity instance,
      DispatchingAndroidInjector<Fragment> androidInjector) {
    instance.fragmentDispatchingAndroidInjector = androidInjector;
  }

  public static void injectStartupHelper(ChangeAccountActivity instance, LoginViewModel controller) {
    instance.model = controller;
  }
}
