/*
 * Fetches app info for a user, either by suspending or through an enqueued Retrofit callback. It
 * stores the result in the auth credentials, notifies Epoc and clears the saved sync auth error
 * state.
 */
package com.melsanex.auth

import com.melsanex.Epoc
import com.melsanex.bff.AppInfoService
import com.melsanex.rest.sdk.response.AppInfoResponse
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class AppInfoRepo (private val appInfoRepository: AppInfoService, private val epoc: Epoc) {

    /**
     * Both fetch paths share this step. The response may be null, and the auth error flag and its
     * last-shown date (0) are reset anyway.
     */
    private fun onAppInfoReceived(response: AppInfoResponse?) {
        Epoc.getAuthCredentials().setAppInfoResData(response)
        epoc.onAppInfoUpdated()
        epoc.getAppPreferences().setSyncAuthError(false)
        epoc.getAppPreferences().setLastUserAuthErrorShownDate(0)
        Epoc.getAuthCredentials().onUpgradeSetLastSyncedAuth()
    }

    suspend fun appInfo(userId: String) {
        val result = appInfoRepository.fetchAppInfo(userId)

        onAppInfoReceived(result.data as AppInfoResponse?)
    }

    fun appInfo(userId: String, onAppInfoCompleteListener: OnAppInfoCompleteListener?) {
        appInfoRepository.requestAppInfo(userId).enqueue(object : Callback<AppInfoResponse?> {
            override fun onFailure(call: Call<AppInfoResponse?>, t: Throwable) {
                onAppInfoCompleteListener?.onAppInfoFailure()
            }

            // Retrofit calls this for any HTTP response, error codes included; for those, body()
            // is null and null is what gets stored.
            override fun onResponse(call: Call<AppInfoResponse?>, response: Response<AppInfoResponse?>) {
                onAppInfoReceived(response.body())
                onAppInfoCompleteListener?.onAppInfoComplete()
            }
        })
    }

    interface OnAppInfoCompleteListener {
        fun onAppInfoComplete()
        fun onAppInfoFailure()
    }
}
