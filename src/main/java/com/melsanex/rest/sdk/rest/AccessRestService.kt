/*
 * Refreshes a user's access token through AccessTokenApi in two forms: a Retrofit Call left for
 * the caller to execute, and a suspend call whose outcome is folded into a Resource.
 */
package com.melsanex.rest.sdk.rest

import com.melsanex.bff.api.AccessTokenApi
import com.melsanex.rest.sdk.errors.BffErrorWrapper
import com.melsanex.rest.sdk.request.AccessTokenRequest
import com.melsanex.rest.sdk.resource.ErrorMapper
import com.melsanex.rest.sdk.resource.Resource
import com.melsanex.rest.sdk.response.AccessTokenResponse
import retrofit2.Call

class AccessRestService(private val accessService: AccessTokenApi) {

    fun fetchAccessToken(userId: String, refreshToken: String) : Call<AccessTokenResponse> =
            accessService.refreshAccessTokenCall(userId, AccessTokenRequest(refreshToken))

    suspend fun updateAccessToken(userId: String, refreshToken: String) : Resource<AccessTokenResponse, BffErrorWrapper> {
        return try {
            return ErrorMapper().success(accessService.refreshAccessToken(userId, AccessTokenRequest(refreshToken)))
        } catch (e: Exception) {
            // Any Exception thrown by the suspend request lands here and is mapped to an error
            // Resource typed by BffErrorWrapper.
            ErrorMapper().errorFromExceptionText(e, BffErrorWrapper::class.java)
        }
    }
}
