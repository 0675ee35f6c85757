/*
 * Sets AddFormularyActivity's view model and fragment injector by direct field assignment, so both
 * fields must stay non-private and within this package.
 */
package com.melsanex.formulary.ui.add;

import androidx.fragment.app.Fragment;

import dagger.android.DispatchingAndroidInjector;

public final class AddFormularyActivityInjector {
  public static void injectPresenter(AddFormularyActivity instance, AddFormularyViewModel presenter) {
    instance.addFormularyViewModel = presenter;
  }

  public static void injectFragmentInjector(
      AddFormularyActivity instance, DispatchingAndroidInjector<Fragment> fragmentInjector) {
    instance.fragmentDispatchingAndroidInjector = fragmentInjector;
  }
}
