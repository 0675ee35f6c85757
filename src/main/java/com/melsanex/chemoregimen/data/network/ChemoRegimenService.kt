/*
 * Retrofit API for the regimen content service: one binary dependencies download plus category and
 * regimen lists. Every call sends the key in the x-api-key header.
 */
package com.melsanex.chemoregimen.data.network

import android.net.Uri
import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.Headers

interface ChemoRegimenService {

    @GET("rest/v1/oncology/regimens/dependencies/latest")
    @Headers("Accept: application/octet-stream")
    fun downloadDependencies(@Header("x-api-key") apiKey: String): Call<ResponseBody>

    @GET("rest/v1/oncology/regimens/categories")
    fun getCategories(@Header("x-api-key") apiKey: String): Call<List<Category>>

    @GET("rest/v1/oncology/regimens")
    fun getRegimens(@Header("x-api-key") apiKey: String): Call<List<Regimen>>
}

/**
 * Returns the URI's last path segment; for example, "a/b/42" gives "42".
 */
fun getId(uri: String): String = Uri.parse(uri).lastPathSegment
