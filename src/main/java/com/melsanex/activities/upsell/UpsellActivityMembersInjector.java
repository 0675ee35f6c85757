/*
 * Writes injected values directly into an UpsellActivity's non-private fields. The two methods
 * each set one field and can run in either order.
 */
package com.melsanex.activities.upsell;

import androidx.fragment.app.Fragment;

import dagger.android.DispatchingAndroidInjector;

public final class UpsellActivityMembersInjector {
  public static void injectViewModelFactory(UpsellActivity instance, UpsellViewModel viewModel) {
    // Stores the view model in model as passed, even if null.
    instance.model = viewModel;
  }

  public static void injectAndroidInjector(UpsellActivity instance, DispatchingAndroidInjector<Fragment> androidInjector) {
    // Stores the fragment injector unchecked.
    instance.fragmentDispatchingAndroidInjector = androidInjector;
  }
}
