/*
 * Holds the package name, purchase token, sku and user id for restoring a purchase.
 */
package com.melsanex.rest.sdk.request

data class RestorePurchaseRequest(
        val packageName: String,
        val purchaseToken: String,
        val sku: String,
        val userId: String)
