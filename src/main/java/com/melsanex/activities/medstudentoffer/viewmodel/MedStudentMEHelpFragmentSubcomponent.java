/*
 * Dagger Android injector for MedStudentMEHelpFragment; its nested Builder receives the fragment
 * instance before the injector is built.
 */
package com.melsanex.activities.medstudentoffer.viewmodel;

import com.melsanex.activities.medstudentoffer.MedStudentMEHelpFragment;

import dagger.android.AndroidInjector;

public interface MedStudentMEHelpFragmentSubcomponent extends AndroidInjector<MedStudentMEHelpFragment> {
  abstract class Builder extends AndroidInjector.Builder<MedStudentMEHelpFragment> {}
}
