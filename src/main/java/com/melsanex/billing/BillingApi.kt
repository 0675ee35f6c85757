package com.melsanex.billing

import android.app.Activity
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.SkuDetails
import com.melsanex.billing.result.BillingFlowResult
import com.melsanex.billing.result.ConnectionResult
import com.melsanex.billing.result.PurchaseUpdateResult
import com.melsanex.billing.result.SkuDetailsResult
import h.a.b
import h.a.l_2

interface BillingApi {
    fun isReady(): Boolean
    fun startConnection(): l_2<ConnectionResult>
    /**
     * Completes whether or not a connection was open.
     */
    fun endConnection(): b

    fun querySkuDetails(skuList: List<String>): l_2<SkuDetailsResult>
    /**
     * Subscription purchases only.
     */
    fun querySubscriptions(): l_2<Purchase.a_2>

    fun getPurchaseUpdates(): l_2<PurchaseUpdateResult>

    /**
     * A null skuDetails is reported as a Failure result, not as a stream error.
     */
    fun launchBillingFlow(activity: Activity, skuDetails: SkuDetails?): l_2<BillingFlowResult>
}
