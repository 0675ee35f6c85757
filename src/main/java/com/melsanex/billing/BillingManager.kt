/*
 * Adapts the callback-based Play Billing client to RxJava streams for subscription products. Each
 * query, connection and launch method wraps one client call in Observable.create. The client call
 * therefore runs anew for every subscriber, and its callback pushes a Success or Failure built
 * from the response code through responseMessage. None of these streams ever completes or errors,
 * so subscribers have to dispose of them. Purchase outcomes take a separate path: the client calls
 * onPurchasesUpdated, which feeds one shared subject that getPurchaseUpdates hands out. isReady
 * reports whether the connection opened by startConnection is currently up.
 */
package com.melsanex.billing

import android.app.Activity
import android.content.Context
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.SkuDetails
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.PurchasesUpdatedListener
import com.android.billingclient.api.SkuDetailsParams
import com.android.billingclient.api.SkuDetailsResponseListener
import com.melsanex.billing.result.BillingFlowResult
import com.melsanex.billing.result.ConnectionResult
import com.melsanex.billing.result.PurchaseUpdateResult
import com.melsanex.billing.result.SkuDetailsResult
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.ObservableEmitter
import io.reactivex.ObservableOnSubscribe
import io.reactivex.subjects.PublishSubject
import java.util.concurrent.Callable

class BillingManager(private val context: Context) : PurchasesUpdatedListener, BillingApi {
    /**
     * Built with this instance, so its onPurchasesUpdated override below publishes purchase results to
     * purchaseUpdates.
     */
    private val billingClient = BillingClient.newBuilder(context).enablePendingPurchases().setListener(this).build()
    /**
     * Every call to onPurchasesUpdated pushes here; getPurchaseUpdates returns this same object to all callers.
     */
    private val purchaseUpdates = PublishSubject.create<PurchaseUpdateResult>()

    override fun isReady(): Boolean {
        return billingClient.isReady()
    }

    /**
     * Emits one SkuDetailsResult per subscription once the async query answers; with code 0 and a
     * null list nothing is emitted, and the subscriber waits with no item.
     */
    override fun querySkuDetails(skuList: List<String>): Observable<SkuDetailsResult> {
        return Observable.create(object : ObservableOnSubscribe<SkuDetailsResult> {
            override fun subscribe(emitter: ObservableEmitter<SkuDetailsResult>) {
                val params = SkuDetailsParams.newBuilder()
                // Only subscription products ("subs") are looked up, whatever ids are passed.
                params
                        .setSkusList(skuList)
                        .setType("subs")

                billingClient.querySkuDetailsAsync(params.build(), object : SkuDetailsResponseListener {
                    override fun onSkuDetailsResponse(billingClientResult: BillingResult, skuDetailsList: List<SkuDetails>?) {
                        if (billingClientResult.responseCode == 0) {
                            skuDetailsList?.let {
                                val message = responseMessage(billingClientResult.responseCode)
                                val success = SkuDetailsResult.Success(message, it)
                                emitter.onNext(success)
                            }
                        } else {
                            val message = responseMessage(billingClientResult.responseCode)
                            val fail = SkuDetailsResult.Failure(message)
                            emitter.onNext(fail)
                        }
                    }
                })
            }
        })
    }

    /**
     * The billing client calls this for every purchase outcome, including those started by
     * launchBillingFlow. Code 0 carries the purchase list, which may be null, and any other code
     * carries only the message. Results reach only subscribers present at that moment, since a
     * PublishSubject keeps nothing for late ones.
     */
    override fun onPurchasesUpdated(billingResult: BillingResult, purchases: MutableList<Purchase>?) {
        if (billingResult.responseCode == 0) {
            purchaseUpdates.onNext(PurchaseUpdateResult.UpdatedPurchaseSuccess(responseMessage(billingResult.responseCode), purchases))
        } else {
            purchaseUpdates.onNext(PurchaseUpdateResult.UpdatedPurchaseFailure(responseMessage(billingResult.responseCode)))
        }
    }

    /**
     * Every subscription calls startConnection again on the shared client and may emit more than
     * once: a Success or Failure when setup finishes, then a Failure whenever the service
     * disconnects.
     */
    override fun startConnection(): Observable<ConnectionResult> {
        return Observable.create(object : ObservableOnSubscribe<ConnectionResult> {
            override fun subscribe(emitter: ObservableEmitter<ConnectionResult>) {
                billingClient.startConnection(object : BillingClientStateListener {
                    override fun onBillingSetupFinished(billingResult: BillingResult) {
                        if (billingResult.responseCode == 0) {
                            emitter.onNext(ConnectionResult.Success(responseMessage(billingResult.responseCode)))
                        } else {
                            emitter.onNext(ConnectionResult.Failure(responseMessage(billingResult.responseCode)))
                        }
                    }

                    override fun onBillingServiceDisconnected() {
                        // No response code exists here, so this Failure carries a null message.
                        emitter.onNext(ConnectionResult.Failure())
                    }
                })
            }
        })
    }

    /**
     * Reads owned subscriptions synchronously on the subscribing thread and emits the client's
     * result as is, without mapping its code.
     */
    override fun querySubscriptions(): Observable<Purchase.PurchasesResult> {
        return Observable.create(object : ObservableOnSubscribe<Purchase.PurchasesResult> {
            override fun subscribe(emitter: ObservableEmitter<Purchase.PurchasesResult>) {
                val purchasesResult = billingClient.queryPurchases("subs")
                emitter.onNext(purchasesResult)
            }
        })
    }

    /**
     * Hands out the same subject each time, so all callers observe one stream of purchase results.
     */
    override fun getPurchaseUpdates(): Observable<PurchaseUpdateResult> {
        return purchaseUpdates
    }

    /**
     * Emits a single result saying whether the purchase screen was launched; a null skuDetails
     * never reaches the client and is reported with code 4's message.
     */
    override fun launchBillingFlow(activity: Activity, skuDetails: SkuDetails?): Observable<BillingFlowResult> {
        return Observable.create(object : ObservableOnSubscribe<BillingFlowResult> {
            override fun subscribe(emitter: ObservableEmitter<BillingFlowResult>) {
                if (skuDetails != null) {
                    val flowParams = BillingFlowParams.newBuilder()
                            .setSkuDetails(skuDetails)
                            .build()
                    // Only the launch code is checked here; the purchase itself is reported later
                    // through onPurchasesUpdated.
                    val responseCode = billingClient.launchBillingFlow(activity, flowParams).responseCode

                    if (responseCode == 0) {
                        val message = responseMessage(responseCode)
                        val success = BillingFlowResult.Success(message)
                        emitter.onNext(success)
                    } else {
                        val message = responseMessage(responseCode)
                        val fail = BillingFlowResult.Failure(message)
                        emitter.onNext(fail)
                    }
                } else {
                    val message = responseMessage(4)
                    val fail = BillingFlowResult.Failure(message)
                    emitter.onNext(fail)
                }
            }
        })
    }

    /**
     * Deferred so that the readiness check runs at subscription time, not when endConnection is
     * called; the Completable completes whether or not a connection was open.
     */
    override fun endConnection(): Completable {
        return Completable.defer(Callable<Completable> {
            if (billingClient.isReady()) {
                billingClient.endConnection()
            }
            Completable.complete()
        })
    }

    // Maps a billing response code to a readable message.
    private fun responseMessage(billingResponse: Int): String {
        // Codes with no branch, 6 for example, fall to else and get the fatal-error message.
        val message = when (billingResponse) {
            -2 -> "Requested feature is not supported by Play Store on the current device."
            -1 -> "Play Store service is not connected now"
            0 -> "Success"
            1 -> "User pressed back or canceled a dialog"
            2 -> "Network connection is down"
            3 -> "Billing API version is not supported for the type requested"
            4 -> "Requested product is not available for purchase"
            5 -> "Invalid arguments provided to the API."
            7 -> "Failure to purchase since item is already owned"
            8 -> "Failure to consume since item is not owned"
            else -> "Fatal error during the API action"
        }
        return message
    }
}
