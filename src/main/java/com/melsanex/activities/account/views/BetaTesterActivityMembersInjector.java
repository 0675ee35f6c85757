/*
 * Stores the given fragment DispatchingAndroidInjector in BetaTesterActivity's
 * fragmentDispatchingAndroidInjector field, replacing whatever value the field held before.
 */
package com.melsanex.activities.account.views;

import androidx.fragment.app.Fragment;

import dagger.android.DispatchingAndroidInjector;

public final class BetaTesterActivityMembersInjector {
  public static void injectAndroidInjector(
      BetaTesterActivity instance, DispatchingAndroidInjector<Fragment> androidInjector) {
    instance.fragmentDispatchingAndroidInjector = androidInjector;
  }
}
