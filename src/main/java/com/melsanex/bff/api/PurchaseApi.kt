/*
 * Retrofit interface for purchases: it verifies and restores Google receipts through the process
 * endpoints and lists products for one platform and user. Verification and product listing
 * suspend, while restore returns a Call that the caller must execute or enqueue.
 */
package com.melsanex.bff.api

import com.melsanex.rest.sdk.request.RestorePurchaseRequest
import com.melsanex.rest.sdk.request.VerifyPurchaseRequest
import com.melsanex.rest.sdk.response.Product
import com.melsanex.rest.sdk.response.RestorePurchaseResponse
import com.melsanex.rest.sdk.response.VerifyPurchaseResponse
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path

interface PurchaseApi {

    @POST("bff/v1/processes/verifyGoogleReceipt")
    suspend fun verifyPurchase(@Body verifyPurchaseRequest: VerifyPurchaseRequest)
            : VerifyPurchaseResponse

    @POST("bff/v1/processes/restoreGoogleReceipt")
    fun restorePurchase(
        @Body restorePurchaseRequest: RestorePurchaseRequest
    ): Call<RestorePurchaseResponse>


    /**
     * Both path segments come from the arguments, and the response body is parsed directly into a
     * list of Product with no wrapper object.
     */
    @GET("bff/v1/products/platform/{platform}/userId/{userId}")
    suspend fun getProducts(
        @Path("platform") platform: String,
        @Path("userId") userId: String
    ): List<Product>


}
