/*
 * Assigns the fragment injector straight to ViewFormularyActivity's
 * fragmentDispatchingAndroidInjector field, which must therefore remain accessible from this
 * package.
 */
package com.melsanex.formulary.ui.view;

import androidx.fragment.app.Fragment;

import dagger.android.DispatchingAndroidInjector;

public final class ViewFormularyActivityInjector {
  public static void injectFragmentInjector(
      ViewFormularyActivity instance, DispatchingAndroidInjector<Fragment> fragmentInjector) {
    instance.fragmentDispatchingAndroidInjector = fragmentInjector;
  }
}
