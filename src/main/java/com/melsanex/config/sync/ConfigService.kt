/*
 * Retrofit endpoint returning the raw config JSON, resolved against the base URL.
 */
package com.melsanex.config.sync

import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.http.GET

interface ConfigService {

    @GET(value = "config/android_config.json")
    fun fetchConfig(): Call<ResponseBody>
}
