/*
 * Writes the supplied DispatchingAndroidInjector for fragments directly into an existing
 * MedStudentOfferActivity's field, with no checks.
 */
package com.melsanex.activities.medstudentoffer;

import androidx.fragment.app.Fragment;

import dagger.android.DispatchingAndroidInjector;

public final class MedStudentOfferActivityFieldInjector {
  public static void injectFragmentInjector(
      MedStudentOfferActivity instance, DispatchingAndroidInjector<Fragment> fragmentInjector) {
    instance.fragmentDispatchingAndroidInjector = fragmentInjector;
  }
}
