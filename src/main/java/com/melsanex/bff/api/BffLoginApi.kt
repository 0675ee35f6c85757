/*
 * Retrofit interface that posts a BffLoginRequest to the login endpoint and suspends until the
 * BffLoginResponse is parsed.
 */
package com.melsanex.bff.api

import com.melsanex.rest.sdk.request.BffLoginRequest
import com.melsanex.rest.sdk.response.BffLoginResponse
import retrofit2.http.Body
import retrofit2.http.POST

interface BffLoginApi {

    @POST("bff/v1/login")
    suspend fun login(
        @Body request: BffLoginRequest
    ): BffLoginResponse
}
