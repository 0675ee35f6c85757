/*
 * Declares the Retrofit call that asks the server to verify an in-app purchase and returns the
 * wrapped verification reply.
 */
package com.melsanex.activities.upsell.net

import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.Query

interface PurchaseVerificationService {
    /**
     * The action value is fixed in the path, and each parameter is appended as a URL-encoded query
     * pair. Returning Call leaves the caller to choose execute or enqueue.
     */
    @GET("auth?action=ecomandroidiap")
    fun getVerifyPurchase(
        @Query("crd") crd: String,
        @Query("epltoken") epltoken: String,
        @Query("purchasetoken") purchasetoken: String,
        @Query("productid") productid: String,
        @Query("orderid") orderid: String,
        @Query("platform") platform: Int,
        @Query("clientreceipt") clientreceipt: String,
        @Query("packagename") packagename: String,
        @Query("promoCode") promoCode: String
    ): Call<PurchaseVerificationWrapper>
}
