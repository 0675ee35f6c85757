/*
 * Sends a user's ME number to MeNumberApi in an MENumberRequest, with the userId passed alongside
 * it. It returns a Resource holding the response or, when the call throws, an error built against
 * BffErrorWrapper.
 */
package com.melsanex.rest.sdk.rest

import com.melsanex.bff.api.MeNumberApi
import com.melsanex.rest.sdk.errors.BffErrorWrapper
import com.melsanex.rest.sdk.request.MENumberRequest
import com.melsanex.rest.sdk.resource.ErrorMapper
import com.melsanex.rest.sdk.resource.Resource
import com.melsanex.rest.sdk.response.MENumberResponse

class MedicalEducationRestService(private val meService: MeNumberApi) {

    suspend fun validateMeNumber(userId: String, meNumber: String) : Resource<MENumberResponse, BffErrorWrapper> {
        return try {
            return ErrorMapper().success(meService.getMeNumber(userId, MENumberRequest(meNumber)))
        } catch (e: Exception) {
            ErrorMapper().errorFromExceptionText(e, BffErrorWrapper::class.java)
        }
    }
}
