/*
 * Retrofit endpoint that POSTs an NPI lookup body with an x-api-key header and returns a Call for
 * the wrapped response.
 */
package com.melsanex.accountcreation.net.npi

import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.Header
import retrofit2.http.POST

interface NPIService {
    @POST("/v1/npi-lookup")
    fun npiLookupPost(
        @Header("x-api-key") apiKey: String?,
        @Body input: NPILookupInput?
    ): Call<NPILookupWrapper?>?
}
