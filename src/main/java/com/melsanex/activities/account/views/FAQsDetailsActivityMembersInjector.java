/*
 * Stores the given fragment DispatchingAndroidInjector in FAQsDetailsActivity's
 * fragmentDispatchingAndroidInjector field with a plain assignment, so a null argument leaves the
 * field null.
 */
package com.melsanex.activities.account.views;

import androidx.fragment.app.Fragment;

import dagger.android.DispatchingAndroidInjector;

public final class FAQsDetailsActivityMembersInjector {
  public static void injectAndroidInjector(
      FAQsDetailsActivity instance, DispatchingAndroidInjector<Fragment> androidInjector) {
    instance.fragmentDispatchingAndroidInjector = androidInjector;
  }
}
