/*
 * Retrofit interface for the cme-api service: one POST trades a CmeRieventTokenRequest for a
 * redirect token response, and one GET reads the app inbox feed.
 */
package com.melsanex.bff.api

import com.melsanex.rest.sdk.request.CmeRieventTokenRequest
import com.melsanex.rest.sdk.response.CmeRebrandFeedResponse
import com.melsanex.rest.sdk.response.CmeRieventTokenResponse
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.QueryMap

interface CmeApi {

    @POST("cme-api/v1/cmelaunch/redirect/app")
    suspend fun redirectToCmeApp(@Body request: CmeRieventTokenRequest) : CmeRieventTokenResponse

    /**
     * Each map entry becomes one query parameter; JvmSuppressWildcards keeps the Java type as
     * Map<String, Double>.
     */
    @GET("cme-api/v1/catalog/appInbox")
    suspend fun getAppInbox(@QueryMap params: Map<String, @JvmSuppressWildcards Double>) : CmeRebrandFeedResponse

}
