/*
 * Builds MedStudentOfferViewModel from a user id, the education service, app info, analytics and
 * the application it holds.
 */
package com.melsanex.activities.medstudentoffer

import android.app.Application
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.melsanex.analytics3.TrackerRegistry
import com.melsanex.auth.AppInfoRepo
import com.melsanex.bff.MedicalEducationService

class MedStudentOfferViewModelFactory(
    private val analyticsTrackingManager: TrackerRegistry,
    private val medicalEducationRepository: MedicalEducationService,
    private val userId: String,
    private val appInfoRepo: AppInfoRepo,
    private val application: Application
) : ViewModelProvider.NewInstanceFactory() {
    /**
     * modelClass is ignored, so every request gets a MedStudentOfferViewModel through an unchecked
     * cast. The result is typed as T only, and a mismatch shows up where it is used.
     */
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        return MedStudentOfferViewModel(
            analyticsTrackingManager, medicalEducationRepository, userId, appInfoRepo, application
        ) as T
    }
}
