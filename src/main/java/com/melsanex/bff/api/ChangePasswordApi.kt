/*
 * Retrofit interface that posts a ChangePasswordRequest to a path keyed by the user id and
 * suspends until the ChangePasswordResponse is parsed.
 */
package com.melsanex.bff.api

import com.melsanex.rest.sdk.request.ChangePasswordRequest
import com.melsanex.rest.sdk.response.ChangePasswordResponse
import retrofit2.http.Body
import retrofit2.http.POST
import retrofit2.http.Path

interface ChangePasswordApi {

    @POST("bff/v1/password/{userId}")
    suspend fun changePassword(
        @Path("userId") userId: String,
        @Body body: ChangePasswordRequest
    ): ChangePasswordResponse
}
