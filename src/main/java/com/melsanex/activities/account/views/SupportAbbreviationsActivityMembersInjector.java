/*
 * Stores the given fragment DispatchingAndroidInjector in SupportAbbreviationsActivity's
 * fragmentDispatchingAndroidInjector field, replacing whatever value the field held before.
 */
package com.melsanex.activities.account.views;

import androidx.fragment.app.Fragment;

import dagger.android.DispatchingAndroidInjector;

public final class SupportAbbreviationsActivityMembersInjector {
  public static void injectAndroidInjector(
      SupportAbbreviationsActivity instance, DispatchingAndroidInjector<Fragment> androidInjector) {
    instance.fragmentDispatchingAndroidInjector = androidInjector;
  }
}
