/*
 * Static setters that write dependencies straight into an existing MedStudentMEHelpActivity: the
 * fragment dispatching injector and the help view model, each assigned with no checks.
 */
package com.melsanex.activities.medstudentoffer;

import androidx.fragment.app.Fragment;

import dagger.android.DispatchingAndroidInjector;

public final class MedStudentMEHelpActivityFieldInjector {
  public static void injectFragmentInjector(
      MedStudentMEHelpActivity instance, DispatchingAndroidInjector<Fragment> fragmentInjector) {
    instance.fragmentDispatchingAndroidInjector = fragmentInjector;
  }

  /**
   * Despite the method name, this writes the helpModel field.
   */
  public static void injectHelpPresenter(
      MedStudentMEHelpActivity instance, MedStudentMEHelpViewModel helpModel) {
    instance.helpModel = helpModel;
  }
}
