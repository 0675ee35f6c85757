/*
 * Restores and verifies store subscriptions against the backend, and reports restore outcomes to
 * analytics. restorePurchases connects the billing client if needed and queries subscriptions on
 * an IO thread. Back on the main thread, it sends each purchase through requestVerification, whose
 * shared verifyCallback refreshes app info when the backend reports success. Other entry points
 * verify or restore a single purchase with the caller's callback, or through a suspend call to the
 * products service. Rx subscriptions from the subscription query are collected in one
 * CompositeDisposable.
 */
package com.melsanex.util

import android.util.Log
import com.android.billingclient.api.Purchase
import com.melsanex.Epoc
import com.melsanex.R
import com.melsanex.activities.upsell.net.PurchaseVerificationService
import com.melsanex.activities.upsell.net.PurchaseVerificationWrapper
import com.melsanex.analytics3.TrackerRegistry
import com.melsanex.billing.BillingApi
import com.melsanex.billing.result.ConnectionResult
import com.melsanex.bff.ProductsService
import com.melsanex.rest.sdk.errors.BffErrorWrapper
import com.melsanex.rest.sdk.resource.Resource
import com.melsanex.rest.sdk.response.RestorePurchaseResponse
import com.melsanex.rest.sdk.response.VerifyPurchaseResponse
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import org.json.JSONObject
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class PurchaseHelper(
    private val epoc: Epoc,
    private val purchaseVerificationService: PurchaseVerificationService,
    private val billingManager: BillingApi,
    private val productsRepository: ProductsService,
    private val analyticsTrackingManager: TrackerRegistry
) {
    private val disposables: CompositeDisposable = CompositeDisposable()
    /**
     * Used by restorePurchases. A failure is only logged. App info is refreshed for the current
     * user only when both errcode and purchaseStatus are 0; a null body or a missing auth_data
     * fails the check, because null never equals 0.
     */
    private val verifyCallback: Callback<PurchaseVerificationWrapper> =
        object : Callback<PurchaseVerificationWrapper> {
            override fun onFailure(
                call: Call<PurchaseVerificationWrapper>,
                t: Throwable
            ) {
                Log.e("PurchaseHelper", t.message ?: "")
            }

            override fun onResponse(
                call: Call<PurchaseVerificationWrapper>,
                response: Response<PurchaseVerificationWrapper>
            ) {
                if (response.body()?.errcode == 0 && response.body()?.auth_data?.purchaseStatus == 0) {
                    epoc.appInfoRepo.appInfo(Epoc.getAuthCredentials().userIdObj, null)
                }
            }
        }

    private fun queryAndVerifyPurchases(callback: Callback<PurchaseVerificationWrapper>) {
        // If the billing client is not ready, the connection is started first and the subscription
        // query is chained after it; the connection result itself is not inspected.
        if (!billingManager.isReady()) {
            disposables.add(
                billingManager.startConnection()
                    .subscribeOn(Schedulers.io())
                    .flatMap { connectionResult: ConnectionResult -> billingManager.querySubscriptions() }
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe { assetPurchasesResult: Purchase.PurchasesResult ->
                        val purchases = assetPurchasesResult.purchasesList
                        // A null purchases list sends nothing; otherwise each purchase gets its
                        // own verification request, so three subscriptions make three network
                        // calls.
                        if (purchases != null) {
                            for (sub in purchases) {
                                requestVerification(sub, callback)
                            }
                        }
                    }
            )
        } else {
            // The client is already connected, so the query runs directly, with the same threading
            // and the same per-purchase handling.
            disposables.add(
                billingManager.querySubscriptions()
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe { assetPurchasesResult: Purchase.PurchasesResult ->
                        val purchases = assetPurchasesResult.purchasesList
                        if (purchases != null) {
                            for (sub in purchases) {
                                requestVerification(sub, callback)
                            }
                        }
                    }
            )
        }
    }

    private fun requestVerification(
        purchase: Purchase,
        callback: Callback<PurchaseVerificationWrapper>
    ) {
        // Sends the stored email and token along with the purchase's token, sku, order id and
        // package name; the other arguments are fixed. The call is enqueued, so the callback runs
        // asynchronously.
        purchaseVerificationService.getVerifyPurchase(
            Epoc.getAuthCredentials().email,
            Epoc.getAuthCredentials().token,
            purchase.purchaseToken,
            purchase.sku,
            purchase.orderId,
            "15".toInt(),
            "",
            purchase.packageName,
            ""
        )
            .enqueue(callback)
    }

    /**
     * Restores one purchase through the products service, keyed by the user id and the purchase's
     * package, token and sku; the caller's callback receives the result.
     */
    fun restorePurchase(purchase: Purchase, callback: Callback<RestorePurchaseResponse>) {
        productsRepository.requestRestorePurchase(
            Epoc.getAuthCredentials().userIdObj,
            purchase.packageName,
            purchase.purchaseToken,
            purchase.sku
        ).enqueue(callback)
    }

    fun restorePurchases() {
        queryAndVerifyPurchases(verifyCallback)
    }

    /**
     * The failure event is always sent; with a null response or any status other than 457, it
     * carries only the event ID.
     */
    fun onRestoreFailure(response: Response<RestorePurchaseResponse>?) {
        val eventProperties = Maps.mapOf<String, String?>("Event ID", "taxo915.0")
        response?.let {
            // A 457 response carries the error code and message in its error body
            if (it.code() == 457 && it.errorBody() != null) {
                // The error body is read once as a string and parsed. A body lacking an "error"
                // object with "code" and "message" throws a JSONException, which this method does
                // not catch.
                val errorJson = response.errorBody()!!.string()?.let { JSONObject(it) }
                val errorCode = errorJson!!.getJSONObject("error").getString("code")
                val errorMessage = errorJson.getJSONObject("error").getString("message")
                // Code and message are passed, in that order, as format arguments to the
                // restore_purchase_error_event string.
                eventProperties["Error Message"] =
                    java.lang.String.format(
                        epoc.getString(R.string.restore_purchase_error_event),
                        errorCode,
                        errorMessage
                    )
            }
        }
        analyticsTrackingManager.sendEvent("Account Info - Restore - Failure", eventProperties)
    }

    fun onRestoreSuccess() {
        analyticsTrackingManager.sendEvent(
            "Account Info - Restore - Success",
            Maps.mapOf<String, String?>("Event ID", "taxo914.0")
        )
    }

    /**
     * Suspends until the products service returns its Resource result, using the same user id and
     * purchase fields as restorePurchase.
     */
    suspend fun verifyPurchaseSuspend(purchase: Purchase): Resource<VerifyPurchaseResponse, BffErrorWrapper> =
        productsRepository.verifyPurchase(
            Epoc.getAuthCredentials().userIdObj,
            purchase.packageName,
            purchase.purchaseToken,
            purchase.sku
        )

    /**
     * Sends the same request as restorePurchases does for each purchase, but the caller's callback
     * handles the response instead of verifyCallback.
     */
    fun verifyPurchase(
        purchase: Purchase,
        callback: Callback<PurchaseVerificationWrapper>
    ) {
        requestVerification(purchase, callback)
    }
}
