/*
 * Declares a Retrofit GET: the caller passes the full address through @Url, and each entry of
 * params becomes a query parameter.
 */
package com.melsanex.rest.sdk.rest

import com.melsanex.rest.sdk.errors.RemoteAPIServiceException
import com.melsanex.rest.sdk.errors.ServiceCallback
import com.melsanex.rest.sdk.response.SearchBannerResponse
import retrofit2.http.GET
import retrofit2.http.QueryMap
import retrofit2.http.Url

interface SearchBannerApi {
    @GET
    @Throws(RemoteAPIServiceException::class)
    fun searchBanner(@Url path: String, @QueryMap params: Map<String, @JvmSuppressWildcards Any>) : ServiceCallback<SearchBannerResponse>
}
