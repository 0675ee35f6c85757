/*
 * Dagger Android injector for MedStudentMEHelpActivity; its nested Builder receives the activity
 * instance before the injector is built.
 */
package com.melsanex.activities.medstudentoffer.viewmodel;

import com.melsanex.activities.medstudentoffer.MedStudentMEHelpActivity;

import dagger.android.AndroidInjector;

public interface MedStudentMEHelpActivitySubcomponent extends AndroidInjector<MedStudentMEHelpActivity> {
  abstract class Builder extends AndroidInjector.Builder<MedStudentMEHelpActivity> {}
}
