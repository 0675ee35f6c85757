/*
 * Delegates product listing, purchase restore and purchase verification to ProductsRestService,
 * passing every argument through unchanged and in the same order.
 */
package com.melsanex.bff

import com.melsanex.rest.sdk.rest.ProductsRestService

class ProductsService(
    private val productsService: ProductsRestService
) {
    /**
     * Suspending; maps to getProducts on the rest service.
     */
    suspend fun fetchProducts(userPackageName: String) =
        productsService.getProducts(userPackageName)

    /**
     * Not suspending, unlike the other two calls; forwards all four values to restorePurchase.
     */
    fun requestRestorePurchase(
        userId: String,
        packageName: String,
        purchaseToken: String,
        sku: String
    ) = productsService.restorePurchase(userId, packageName, purchaseToken, sku)

    /**
     * Call this function to verify a purchase
     */
    suspend fun verifyPurchase(
        userPackageName: String,
        name: String,
        purchaseToken: String,
        productId: String
    ) = productsService.verifyPurchase(
        userPackageName,
        name,
        purchaseToken,
        productId
    )
}
