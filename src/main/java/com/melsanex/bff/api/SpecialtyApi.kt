/*
 * Retrofit interface that GETs the specialty list, sending the specialties string and the user id
 * as query parameters.
 */
package com.melsanex.bff.api

import com.melsanex.rest.sdk.response.SpecialtyListResponse
import retrofit2.http.GET
import retrofit2.http.Query

interface SpecialtyApi {

    @GET("bff/v1/specialty")
    suspend fun getSpecialties(@Query("specialties") specialties: String,
                               @Query(value = "userId") userId:String): SpecialtyListResponse
}
