/*
 * Retrofit interface for refreshing a user's access token: both methods POST an AccessTokenRequest
 * to the same per-user path.
 */
package com.melsanex.bff.api

import com.melsanex.rest.sdk.request.AccessTokenRequest
import com.melsanex.rest.sdk.response.AccessTokenResponse
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.POST
import retrofit2.http.Path

interface AccessTokenApi {

    @POST("bff/v1/user/{userId}/token")
    suspend fun refreshAccessToken(
        @Path("userId") userId: String,
        @Body refreshAccessTokenRequest: AccessTokenRequest
    ) : AccessTokenResponse

    /**
     * Same request as refreshAccessToken, but returns a Retrofit Call that the caller must execute
     * or enqueue, for use outside coroutines.
     */
    @POST("bff/v1/user/{userId}/token")
    fun refreshAccessTokenCall(
        @Path("userId") userId: String,
        @Body refreshAccessTokenRequest: AccessTokenRequest
    ) : Call<AccessTokenResponse>
}
