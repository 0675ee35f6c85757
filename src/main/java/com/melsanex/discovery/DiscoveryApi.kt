/*
 * Declares the Retrofit GET endpoints used for discovery. Each endpoint takes its query parameters
 * from a map. The sc, dx and config calls return raw bodies that the caller parses, while id,
 * profilelookup and lab are converted into wrapper types.
 */
package com.melsanex.discovery

import com.melsanex.net.discovery.id.response.IdWrapper
import com.melsanex.net.discovery.lab.response.LabWrapper
import com.melsanex.net.discovery.profilelookup.response.ProfileLookupWrapper
import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.QueryMap

interface DiscoveryApi {
    @GET("sc")
    fun fetchSc(@QueryMap params: Map<String, String>): Call<ResponseBody>

    @GET("dx")
    fun fetchDx(@QueryMap params: Map<String, String>): Call<ResponseBody>

    @GET("id")
    fun fetchId(@QueryMap params: Map<String, String>): Call<IdWrapper>

    @GET("profilelookup")
    fun fetchProfileLookup(@QueryMap params: Map<String, String>): Call<ProfileLookupWrapper>

    /**
     * With encoded = true, Retrofit does not encode these values again, so the caller must pass
     * values that are already URL-encoded.
     */
    @GET("config")
    fun fetchConfig(@QueryMap(encoded = true) params: Map<String, String>): Call<ResponseBody>

    @GET("lab")
    fun fetchLab(@QueryMap params: Map<String, String>): Call<LabWrapper>
}
