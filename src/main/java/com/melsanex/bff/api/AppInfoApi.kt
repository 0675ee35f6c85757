/*
 * Retrofit interface that GETs app info for one user, offered as a suspend function and as a Call
 * for callers without coroutines.
 */
package com.melsanex.bff.api

import com.melsanex.rest.sdk.response.AppInfoResponse
import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.Path

interface AppInfoApi {

    @GET("bff/v1/user/{userId}/appinfo")
    suspend fun getAppInfo(
        @Path("userId") userId: String
    ): AppInfoResponse

    @GET("bff/v1/user/{userId}/appinfo")
    fun getAppInfoCall(
        @Path("userId") userId: String
    ): Call<AppInfoResponse>

}
