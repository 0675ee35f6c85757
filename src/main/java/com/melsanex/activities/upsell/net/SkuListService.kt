/*
 * Declares the suspending Retrofit request that fetches the list of purchasable products.
 */
package com.melsanex.activities.upsell.net

import retrofit2.http.GET
import retrofit2.http.Query

interface SkuListService {
    /**
     * Because this is a suspend function with a body return type, Retrofit parses the reply and
     * throws on a non-2xx HTTP status instead of returning it.
     */
    @GET("auth?action=ecomiapproduct")
    suspend fun getSkuList(
        @Query("platform") platform: String,
        @Query("appVersion") appVersion: String,
        @Query("datatype") datatype: String,
        @Query("username") username: String,
        @Query("token") epltoken: String,
        @Query("getprice") getprice: String
    ): SkuListWrapper
}
