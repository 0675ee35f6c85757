/*
 * Reactive billing contract covering connection control, product and subscription queries,
 * purchase launch and a stream of purchase results, each returned as an RxJava type.
 */
package com.melsanex.billing

import android.app.Activity
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.SkuDetails
import com.melsanex.billing.result.BillingFlowResult
import com.melsanex.billing.result.ConnectionResult
import com.melsanex.billing.result.PurchaseUpdateResult
import com.melsanex.billing.result.SkuDetailsResult
import io.reactivex.Completable
import io.reactivex.Observable

interface BillingApi {
    fun isReady(): Boolean
    fun startConnection(): Observable<ConnectionResult>
    fun endConnection(): Completable

    fun querySkuDetails(skuList: List<String>): Observable<SkuDetailsResult>
    fun querySubscriptions(): Observable<Purchase.PurchasesResult>

    fun getPurchaseUpdates(): Observable<PurchaseUpdateResult>

    /**
     * Launching only opens the purchase screen; the purchase outcome itself arrives later through
     * getPurchaseUpdates.
     */
    fun launchBillingFlow(activity: Activity, skuDetails: SkuDetails?): Observable<BillingFlowResult>
}
