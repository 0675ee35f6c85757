/*
 * Fetches the specialty list for a type and category from SpecialtyApi and returns it as a
 * Resource. A successful result goes through a fresh ErrorMapper's success, and any Exception goes
 * through errorFromException with BffErrorWrapper.
 */
package com.melsanex.rest.sdk.rest

import com.melsanex.bff.api.SpecialtyApi
import com.melsanex.rest.sdk.errors.BffErrorWrapper
import com.melsanex.rest.sdk.resource.ErrorMapper
import com.melsanex.rest.sdk.resource.Resource
import com.melsanex.rest.sdk.response.SpecialtyListResponse

class SpecialtyRestService(private val sService: SpecialtyApi) {

    @JvmName("sendRequestForSpecialty")
    suspend fun sendRequestForSpecialty(type: String, category: String): Resource<SpecialtyListResponse, BffErrorWrapper> {

        return try {
            val result = sService.getSpecialties(type, category)
            ErrorMapper().success(result)
        } catch (e: Exception) {
            ErrorMapper().errorFromException(e, BffErrorWrapper::class.java)
        }
    }
}
