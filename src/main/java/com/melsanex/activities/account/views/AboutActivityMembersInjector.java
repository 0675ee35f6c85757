/*
 * Stores the given fragment DispatchingAndroidInjector in AboutActivity's
 * fragmentDispatchingAndroidInjector field, replacing whatever value the field held before.
 */
package com.melsanex.activities.account.views;

import androidx.fragment.app.Fragment;

import dagger.android.DispatchingAndroidInjector;

public final class AboutActivityMembersInjector {
  public static void injectAndroidInjector(
      AboutActivity instance, DispatchingAndroidInjector<Fragment> androidInjector) {
    instance.fragmentDispatchingAndroidInjector = androidInjector;
  }
}
