/*
 * Dagger factory that assembles a MedStudentOfferViewModelFactory from four dependencies. Those
 * are the tracker registry, the medical education service, the app info repository and Epoc. Each
 * is resolved from its Provider and handed to the module's create method. The resulting factory is
 * the input that MedStudentOfferFragmentPresenterFactory turns into a view model. A null from the
 * module is rejected with NullPointerException.
 */
package com.melsanex.activities.medstudentoffer.viewmodel;

import com.melsanex.Epoc;
import com.melsanex.activities.medstudentoffer.MedStudentOfferViewModelFactory;
import com.melsanex.analytics3.TrackerRegistry;
import com.melsanex.auth.AppInfoRepo;
import com.melsanex.bff.MedicalEducationService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class MedStudentOfferModuleFactory implements Factory<MedStudentOfferViewModelFactory> {
  private final MedStudentOfferModule module;

  private final Provider<TrackerRegistry> trackerRegistryProvider;

  private final Provider<MedicalEducationService> medicalEducationServiceProvider;

  private final Provider<AppInfoRepo> appInfoRepoProvider;

  private final Provider<Epoc> epocProvider;

  public MedStudentOfferModuleFactory(
      MedStudentOfferModule module,
      Provider<TrackerRegistry> trackerRegistryProvider,
      Provider<MedicalEducationService> medicalEducationServiceProvider,
      Provider<AppInfoRepo> appInfoRepoProvider,
      Provider<Epoc> epocProvider) {
    this.module = module;
    this.trackerRegistryProvider = trackerRegistryProvider;
    this.medicalEducationServiceProvider = medicalEducationServiceProvider;
    this.appInfoRepoProvider = appInfoRepoProvider;
    this.epocProvider = epocProvider;
  }

  @Override
  public MedStudentOfferViewModelFactory get() {
    // Providers are queried in argument order: tracker registry, education service, app info repo,
    // then Epoc. The service is typically supplied by MedStudentOfferSessionFactory through its
    // own Provider. Nothing is cached, so each call builds through the module again.
    return Preconditions.checkNotNull(
        module.createMedStudentOfferViewModelFactory(
            trackerRegistryProvider.get(),
            medicalEducationServiceProvider.get(),
            appInfoRepoProvider.get(),
            epocProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Static form for callers that already hold all four dependencies; same null check as get().
   */
  public static MedStudentOfferViewModelFactory createMedStudentOfferViewModelFactory(
      MedStudentOfferModule module,
      TrackerRegistry trackerRegistry,
      MedicalEducationService medicalEducationService,
      AppInfoRepo appInfoRepo,
      Epoc epoc) {
    return Preconditions.checkNotNull(
        module.createMedStudentOfferViewModelFactory(
            trackerRegistry, medicalEducationService, appInfoRepo, epoc),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
