/*
 * Stores the given fragment DispatchingAndroidInjector in SupportHomeActivity's
 * fragmentDispatchingAndroidInjector field, replacing whatever value the field held before.
 */
package com.melsanex.activities.account.views;

import androidx.fragment.app.Fragment;

import dagger.android.DispatchingAndroidInjector;

public final class SupportHomeActivityMembersInjector {
  public static void injectAndroidInjector(
      SupportHomeActivity instance, DispatchingAndroidInjector<Fragment> androidInjector) {
    instance.fragmentDispatchingAndroidInjector = androidInjector;
  }
}
