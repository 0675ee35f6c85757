/*
 * Dagger factory that wraps a MedicalEducationRestService into the MedicalEducationService used by
 * MedStudentOfferModuleFactory. The wrapping happens in the module's
 * provideMedicalEducationRepository. get() fetches the rest service from its Provider on every
 * call. Null results throw NullPointerException.
 */
package com.melsanex.activities.medstudentoffer.viewmodel;

import com.melsanex.bff.MedicalEducationService;
import com.melsanex.rest.sdk.rest.MedicalEducationRestService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class MedStudentOfferSessionFactory implements Factory<MedicalEducationService> {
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
    return Preconditions.checkNotNull(
        module.provideMedicalEducationRepository(restServiceProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Static form taking the rest service directly, with the same null rejection.
   */
  public static MedicalEducationService provideMedicalEducationRepository(
      MedStudentOfferModule module, MedicalEducationRestService restService) {
    return Preconditions.checkNotNull(
        module.provideMedicalEducationRepository(restService),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
