/*
 * Suspending wrapper sending a package name and meNumber to
 * MedicalEducationRestService.validateMeNumber, returning its result unchanged.
 */
package com.melsanex.bff

import com.melsanex.rest.sdk.rest.MedicalEducationRestService

class MedicalEducationService (private val medicalEducationRestService: MedicalEducationRestService) {
    suspend fun fetchMedicalEducationNumber(userPackageName: String, meNumber: String) =
        medicalEducationRestService.validateMeNumber(userPackageName, meNumber)
}
