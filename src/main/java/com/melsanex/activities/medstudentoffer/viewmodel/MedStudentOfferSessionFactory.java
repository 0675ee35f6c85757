package com.melsanex.activities.medstudentoffer.viewmodel;

import com.melsanex.bff.MedicalEducationService;
import com.melsanex.rest.sdk.rest.MedicalEducationRestService;

import javax.inject.Provider;

/**
 * Adapts the REST service into a MedicalEducationService through the module.
 */
public final class MedStudentOfferSessionFactory implements f.a.d_2<MedicalEducationService> {
  private final MedStudentOfferModule module;

  private final Provider<MedicalEducationRestService> restServiceProvider;

  public MedStudentOfferSessionFactory(
      MedStudentOfferModule module,
      Provider<MedicalEducationRestService> restServiceProvider) {
    this.module = module;
    this.restServiceProvider = restServiceProvider;
  }

  @Override
  public MedicalEducationService get() {
    return f.a.h_2.c(
        module.provideMedicalEducationRepository(restServiceProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Does the same construction as get(), with the REST service passed in directly.
   */
  public static MedicalEducationService provideMedicalEducationRepository(
      MedStudentOfferModule module, MedicalEducationRestService restService) {
    return f.a.h_2.c(
        module.provideMedicalEducationRepository(restService),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
