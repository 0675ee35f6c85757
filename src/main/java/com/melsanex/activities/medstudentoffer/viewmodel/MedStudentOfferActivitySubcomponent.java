/*
 * Dagger Android injector for MedStudentOfferActivity; its nested Builder receives the activity
 * instance before building.
 */
package com.melsanex.activities.medstudentoffer.viewmodel;

import com.melsanex.activities.medstudentoffer.MedStudentOfferActivity;

import dagger.android.AndroidInjector;

public interface MedStudentOfferActivitySubcomponent extends AndroidInjector<MedStudentOfferActivity> {
  abstract class Builder extends AndroidInjector.Builder<MedStudentOfferActivity> {}
}
