/*
 * Suspending wrapper passing the package name and token to
 * SpecialtyRestService.sendRequestForSpecialty, returning its result.
 */
package com.melsanex.bff

import com.melsanex.rest.sdk.rest.SpecialtyRestService

class SpecialtyService(private val specialtyRestService: SpecialtyRestService) {
    suspend fun fetchSpecialties(userPackageName: String, epoccrateToken: String) =
        specialtyRestService.sendRequestForSpecialty(userPackageName ,epoccrateToken)
}
