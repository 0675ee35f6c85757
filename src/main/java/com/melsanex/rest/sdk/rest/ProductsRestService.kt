/*
 * Exposes PurchaseApi's product and purchase calls. getProducts and verifyPurchase suspend on the
 * API call and pass its result to the injected ErrorMapper's success. Any Exception goes to
 * errorFromExceptionText with BffErrorWrapper instead, so callers receive a Resource and do not
 * get a throw. restorePurchase returns the Retrofit Call unexecuted, so running it and handling
 * its errors fall to the caller.
 */
package com.melsanex.rest.sdk.rest

import com.melsanex.bff.api.PurchaseApi
import com.melsanex.rest.sdk.errors.BffErrorWrapper
import com.melsanex.rest.sdk.request.RestorePurchaseRequest
import com.melsanex.rest.sdk.request.VerifyPurchaseRequest
import com.melsanex.rest.sdk.resource.ErrorMapper
import com.melsanex.rest.sdk.resource.Resource
import com.melsanex.rest.sdk.response.Product
import com.melsanex.rest.sdk.response.RestorePurchaseResponse
import com.melsanex.rest.sdk.response.VerifyPurchaseResponse
import retrofit2.Call

class ProductsRestService(
    private val productsService: PurchaseApi,
    private val responseHandler: ErrorMapper
) {

    suspend fun getProducts(userId: String): Resource<List<Product>, BffErrorWrapper> {
            return try {
                // The first argument is always the fixed string "android"; only userId varies
                // between calls.
                val result = productsService.getProducts("android", userId);
                responseHandler.success(result)
            } catch (e: Exception) {
                responseHandler.errorFromExceptionText(e, BffErrorWrapper::class.java);
            }
    }

    /**
     * No request is sent until the caller executes or enqueues the Call. RestorePurchaseRequest
     * takes userId last, after packageName, purchaseToken and sku.
     */
    fun restorePurchase(userId: String, packageName: String, purchaseToken: String, sku: String): Call<RestorePurchaseResponse> = productsService.restorePurchase(RestorePurchaseRequest(packageName, purchaseToken, sku, userId))

    suspend fun verifyPurchase(userId: String, packageName: String, purchaseToken: String, sku: String): Resource<VerifyPurchaseResponse, BffErrorWrapper> {
        return try {
            val verifyPurchaseRequest = VerifyPurchaseRequest(packageName, purchaseToken, sku, userId)
            val result = productsService.verifyPurchase(verifyPurchaseRequest)
            responseHandler.success(result)
        } catch (e: Exception) {
            responseHandler.errorFromExceptionText(e, BffErrorWrapper::class.java)
        }
    }
}
