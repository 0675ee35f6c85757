/*
 * Turns the suspend call into a Resource. A parsed response becomes a success through ErrorMapper,
 * and any thrown Exception, including Retrofit's HttpException for non-2xx replies, becomes an
 * error typed as BffErrorWrapper.
 */
package com.melsanex.icd10.net

import com.melsanex.icd10.model.ICD10Response
import com.melsanex.rest.sdk.errors.BffErrorWrapper
import com.melsanex.rest.sdk.resource.ErrorMapper
import com.melsanex.rest.sdk.resource.Resource

class ICD10RestServiceImpl(
    private val icD10RestService: ICD10RestService,
    private val responseHandler: ErrorMapper
) {


    suspend fun getICD10Data(
        code: String?,
        username: String,
        token: String
    ): Resource<ICD10Response, BffErrorWrapper> {

        // Only Throwables that are not Exceptions can escape this method.
        return try {
            val response = icD10RestService.fetchBroaderChildren(code, username, token)
            responseHandler.success(response)
        } catch (e: Exception) {
            responseHandler.errorFromException(e, BffErrorWrapper::class.java)
        }

    }
}
