/*
 * Fetches app information for a user through AppInfoApi, either as a suspend call whose result or
 * thrown Exception becomes a Resource, or as a raw Retrofit Call for the caller to run. Its
 * injected ErrorMapper builds both success and error results.
 */
package com.melsanex.rest.sdk.rest

import com.melsanex.bff.api.AppInfoApi
import com.melsanex.rest.sdk.errors.BffErrorWrapper
import com.melsanex.rest.sdk.resource.ErrorMapper
import com.melsanex.rest.sdk.resource.Resource
import com.melsanex.rest.sdk.response.AppInfoResponse
import retrofit2.Call

class AppInfoRestService(private val appInfoService: AppInfoApi, private val responseHandler: ErrorMapper) {

    suspend fun appInfo(userId: String) : Resource<AppInfoResponse, BffErrorWrapper>{
        return try {
            return responseHandler.success(appInfoService.getAppInfo(userId))
        } catch (e: Exception) {
            responseHandler.errorFromExceptionText(e, BffErrorWrapper::class.java)
        }
    }

    fun requestAppInfo(userId: String) : Call<AppInfoResponse> =
            appInfoService.getAppInfoCall(userId)

}
