/*
 * Sends a username and password to BffLoginApi inside a BffLoginRequest and reports the outcome as
 * a Resource. A fresh ErrorMapper produces the success value or, when the call throws, an error
 * typed by BffErrorWrapper.
 */
package com.melsanex.rest.sdk.rest

import com.melsanex.bff.api.BffLoginApi
import com.melsanex.rest.sdk.errors.BffErrorWrapper
import com.melsanex.rest.sdk.request.BffLoginRequest
import com.melsanex.rest.sdk.resource.ErrorMapper
import com.melsanex.rest.sdk.resource.Resource
import com.melsanex.rest.sdk.response.BffLoginResponse

class BffLoginRestService(private val bffLoginService: BffLoginApi) {

    suspend fun validateLoginCredentials(username: String, password: String): Resource<BffLoginResponse, BffErrorWrapper> {
        return try {
            val loginRequest = BffLoginRequest(username, password)
            return ErrorMapper().success(bffLoginService.login(loginRequest))
        } catch (e: Exception) {
            ErrorMapper().errorFromExceptionText(e, BffErrorWrapper::class.java)
        }
    }
}
