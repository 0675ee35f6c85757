/*
 * Stores the given fragment DispatchingAndroidInjector in FAQsActivity's
 * fragmentDispatchingAndroidInjector field, replacing whatever value the field held before.
 */
package com.melsanex.activities.account.views;

import androidx.fragment.app.Fragment;

import dagger.android.DispatchingAndroidInjector;

public final class FAQsActivityMembersInjector {
  public static void injectAndroidInjector(
      FAQsActivity instance, DispatchingAndroidInjector<Fragment> androidInjector) {
    instance.fragmentDispatchingAndroidInjector = androidInjector;
  }
}
