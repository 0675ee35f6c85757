/*
 * Keeps the access token current around each request. It refreshes before sending whenever
 * urlUtils reports the token invalid, then refreshes again and retries once if the server answers
 * 401. The retried response is returned as it is, even when it is another 401.
 */
package com.melsanex.u0.a.auth

import com.melsanex.api.core.UrlUtils
import com.melsanex.bff.api.AccessTokenApi
import com.melsanex.rest.sdk.request.AccessTokenRequest
import okhttp3.Interceptor
import okhttp3.Response

class TokenRefreshInterceptor(private val urlUtils: UrlUtils,
                              private val accessService: AccessTokenApi) : Interceptor {

    private fun refreshAccessToken() {
        val response = accessService.refreshAccessTokenCall(urlUtils.clientId, AccessTokenRequest(urlUtils.hostName)).execute()
        // A failed refresh leaves the stored token unchanged.
        if (response.isSuccessful) {
            val token = response.body()?.accessToken ?: ""
            urlUtils.updateToken(token, true)
        }
    }

    override fun intercept(chain: Interceptor.Chain): Response {
        if (!urlUtils.isTokenValid()) {
            refreshAccessToken()
        }

        val request = chain.request()
        val response = chain.proceed(request)
        if (response.code == 401) {
            // The first response is closed before the retry so that its connection is released.
            response.close()

            //refresh the token now
            refreshAccessToken()
            val newRequest = chain.request().newBuilder().build()
            return chain.proceed(newRequest)
        }
        return response
    }
}
