/*
 * Assigns the supplied view model directly to an existing MedStudentOfferFragment's model field.
 */
package com.melsanex.activities.medstudentoffer;

public final class MedStudentOfferFragmentFieldInjector {
  public static void injectPresenter(
      MedStudentOfferFragment instance, MedStudentOfferViewModel model) {
    instance.model = model;
  }
}
