/*
 * Wires the offer screen: the REST service is wrapped in a MedicalEducationService, which goes
 * with the tracker registry, the app info repo and Epoc into the view model factory, and
 * ViewModelProviders then uses that factory to get a MedStudentOfferViewModel scoped to the
 * fragment.
 */
package com.melsanex.activities.medstudentoffer.viewmodel

import androidx.lifecycle.ViewModelProviders
import com.melsanex.Epoc
import com.melsanex.activities.medstudentoffer.MedStudentOfferFragment
import com.melsanex.activities.medstudentoffer.MedStudentOfferViewModel
import com.melsanex.activities.medstudentoffer.MedStudentOfferViewModelFactory
import com.melsanex.analytics3.TrackerRegistry
import com.melsanex.auth.AppInfoRepo
import com.melsanex.bff.MedicalEducationService
import com.melsanex.rest.sdk.rest.MedicalEducationRestService

class MedStudentOfferModule {

    fun provideMedicalEducationRepository(medicalEducationRestService: MedicalEducationRestService): MedicalEducationService {
        return MedicalEducationService(medicalEducationRestService)
    }

    fun provideMedStudentOfferViewModel(
        medStudentOfferFragment: MedStudentOfferFragment,
        medStudentOfferViewModelFactory: MedStudentOfferViewModelFactory
    ): MedStudentOfferViewModel {
        // The view model lives as long as the fragment, not the hosting activity.
        return ViewModelProviders.of(
            medStudentOfferFragment,
            medStudentOfferViewModelFactory
        ).get(MedStudentOfferViewModel::class.java)
    }

    /**
     * The user id comes from the static Epoc.getAuthCredentials() at the moment the factory is
     * created, not from the epoc parameter, so credentials must already be set then.
     */
    fun createMedStudentOfferViewModelFactory(
        analyticsTrackingManager: TrackerRegistry,
        medicalEducationRepository: MedicalEducationService,
        appInfoRepo: AppInfoRepo,
        epoc: Epoc
    ) = MedStudentOfferViewModelFactory(
        analyticsTrackingManager,
        medicalEducationRepository,
        Epoc.getAuthCredentials().userIdObj,
        appInfoRepo,
        epoc
    )

}
