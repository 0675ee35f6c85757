/*
 * Declares the Retrofit endpoints for zip codes, organisms and drugs. Each is a suspend GET whose
 * query parameters come straight from the method arguments and whose body is converted to the
 * named response type.
 */
package com.melsanex.bugsanddrugs.net

import com.melsanex.antibiogram.BugsAndDrugsDrugListResponse
import com.melsanex.antibiogram.BugsAndDrugsOrganismListResponse
import com.melsanex.antibiogram.BugsAndDrugsZipCodeResponse
import retrofit2.http.GET
import retrofit2.http.Query

interface BugsAndDrugsApi {

    @GET("bff/v1/bugsanddrugs/zipcodes")
    suspend fun getZipCodes(): BugsAndDrugsZipCodeResponse

    @GET("bff/v1/bugsanddrugs/organism")
    suspend fun getOrganisms(
        @Query("zipcode") zipcode: String,
        @Query("specimen") specimen: String
    ): BugsAndDrugsOrganismListResponse

    /**
     * The value passed as geoIp is sent under the organism query key, and callers must keep this
     * parameter order.
     */
    @GET("bff/v1/bugsanddrugs/drugs")
    suspend fun getDrugs(
        @Query("zipcode") zipcode: String,
        @Query("radius") radius: String,
        @Query("specimen") specimen: String,
        @Query("organism") geoIp: String
    ): BugsAndDrugsDrugListResponse
}
