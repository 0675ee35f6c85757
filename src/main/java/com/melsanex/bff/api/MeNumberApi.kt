/*
 * Retrofit interface that posts an MENumberRequest to a user-scoped path and suspends until the
 * MENumberResponse is parsed.
 */
package com.melsanex.bff.api

import com.melsanex.rest.sdk.request.MENumberRequest
import com.melsanex.rest.sdk.response.MENumberResponse
import retrofit2.http.Body
import retrofit2.http.POST
import retrofit2.http.Path

interface MeNumberApi {

    @POST("bff/v1/user/{userId}/me")
    suspend fun getMeNumber(
        @Path("userId") userId: String,
        @Body meRequest: MENumberRequest
    ) : MENumberResponse

}
