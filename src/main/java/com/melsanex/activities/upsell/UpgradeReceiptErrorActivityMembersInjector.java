/*
 * Writes injected values directly into an UpgradeReceiptErrorActivity's non-private fields. Each
 * method sets one field, and neither depends on the other having run first.
 */
package com.melsanex.activities.upsell;

import androidx.fragment.app.Fragment;

import dagger.android.DispatchingAndroidInjector;

public final class UpgradeReceiptErrorActivityMembersInjector {
  public static void injectViewModelFactory(UpgradeReceiptErrorActivity instance, UpgradeReceiptErrorViewModel viewModel) {
    // The view model is stored in model as given, null included.
    instance.model = viewModel;
  }
  public static void injectAndroidInjector(UpgradeReceiptErrorActivity instance, DispatchingAndroidInjector<Fragment> androidInjector) {
    // Stores the fragment injector without any check.
    instance.fragmentDispatchingAndroidInjector = androidInjector;
  }
}
