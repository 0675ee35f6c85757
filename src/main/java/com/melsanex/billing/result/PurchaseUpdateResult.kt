/*
 * Purchase update outcome; unlike the other results, the base exposes the message and purchases,
 * and purchases stay null for UpdatedPurchaseFailure and may be null on success.
 */
package com.melsanex.billing.result

import com.android.billingclient.api.Purchase

open class PurchaseUpdateResult(val responseMessage: String?, val purchases: List<Purchase>? = null) {
    data class UpdatedPurchaseSuccess(val billingResponse: String, val items: List<Purchase>?) : PurchaseUpdateResult(billingResponse, items)
    data class UpdatedPurchaseFailure(val billingResponse: String?) : PurchaseUpdateResult(billingResponse)
}
