/*
 * Dagger Android injector for MedStudentOfferFragment; its nested Builder receives the fragment
 * instance before building.
 */
package com.melsanex.activities.medstudentoffer.viewmodel;

import com.melsanex.activities.medstudentoffer.MedStudentOfferFragment;

import dagger.android.AndroidInjector;

public interface MedStudentOfferFragmentSubcomponent extends AndroidInjector<MedStudentOfferFragment> {
  abstract class Builder extends AndroidInjector.Builder<MedStudentOfferFragment> {}
}
