/*
 * Product query outcome; the base exposes skuDetails, non-null for Success and null for Failure,
 * while keeping the message private.
 */
package com.melsanex.billing.result

import com.android.billingclient.api.SkuDetails

open class SkuDetailsResult(private val billingResponse: String?, val skuDetails: List<SkuDetails>? = null) {
    data class Success(val billingResponse: String, val items: List<SkuDetails>) : SkuDetailsResult(billingResponse, items)
    data class Failure(val billingResponse: String? = null) : SkuDetailsResult(billingResponse)
}
