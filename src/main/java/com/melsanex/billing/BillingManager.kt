package com.melsanex.billing

import android.app.Activity
import android.content.Context
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.SkuDetails
import com.android.billingclient.api.a_2
import com.android.billingclient.api.c_2
import com.android.billingclient.api.d_2
import com.android.billingclient.api.e_2
import com.android.billingclient.api.f_2
import com.android.billingclient.api.g_2
import com.android.billingclient.api.h_2
import com.melsanex.billing.result.BillingFlowResult
import com.melsanex.billing.result.ConnectionResult
import com.melsanex.billing.result.PurchaseUpdateResult
import com.melsanex.billing.result.SkuDetailsResult
import h.a.b
import h.a.l_2
import h.a.m_2
import h.a.n
import java.util.concurrent.Callable

class BillingManager(private val context: Context) : f_2, BillingApi {
    /**
     * Built with this instance, so its c override below publishes purchase results to
     * purchaseUpdates.
     */
    private val billingClient = a_2.d(context).b().c(this).a()
    /**
     * Every call to c pushes here; getPurchaseUpdates returns this same object to all callers.
     */
    private val purchaseUpdates = h.a.f0.a_2.P<PurchaseUpdateResult>()

    override fun isReady(): Boolean {
        return billingClient.b()
    }

    override fun querySkuDetails(skuList: List<String>): l_2<SkuDetailsResult> {
        return l_2.i(object : n<SkuDetailsResult> {
            override fun subscribe(emitter: m_2<SkuDetailsResult>) {
                val params = g_2.c()
                // Only subscription products are queried.
                params
                        .b(skuList)
                        .c("subs")

                billingClient.f(params.a(), object : h_2 {
                    override fun a(billingClientResult: e_2, skuDetailsList: List<SkuDetails>?) {
                        // Code 0 with a null list emits nothing, so the subscriber gets no result.
                        if (billingClientResult.a() == 0) {
                            skuDetailsList?.let {
                                val message = responseMessage(billingClientResult.a())
                                val success = SkuDetailsResult.Success(message, it)
                                emitter.a(success)
                            }
                        } else {
                            val message = responseMessage(billingClientResult.a())
                            val fail = SkuDetailsResult.Failure(message)
                            emitter.a(fail)
                        }
                    }
                })
            }
        })
    }

    /**
     * Code 0 gives UpdatedPurchaseSuccess; any other code gives UpdatedPurchaseFailure with the
     * mapped message.
     */
    override fun c(billingResult: e_2, purchases: MutableList<Purchase>?) {
        if (billingResult.a() == 0) {
            purchaseUpdates.a(PurchaseUpdateResult.UpdatedPurchaseSuccess(responseMessage(billingResult.a()), purchases))
        } else {
            purchaseUpdates.a(PurchaseUpdateResult.UpdatedPurchaseFailure(responseMessage(billingResult.a())))
        }
    }

    override fun startConnection(): l_2<ConnectionResult> {
        return l_2.i(object : n<ConnectionResult> {
            override fun subscribe(emitter: m_2<ConnectionResult>) {
                billingClient.g(object : c_2 {
                    override fun a(billingResult: e_2) {
                        if (billingResult.a() == 0) {
                            emitter.a(ConnectionResult.Success(responseMessage(billingResult.a())))
                        } else {
                            emitter.a(ConnectionResult.Failure(responseMessage(billingResult.a())))
                        }
                    }

                    // This callback has no result, so Failure carries a null message.
                    override fun b() {
                        emitter.a(ConnectionResult.Failure())
                    }
                })
            }
        })
    }

    override fun querySubscriptions(): l_2<Purchase.a_2> {
        return l_2.i(object : n<Purchase.a_2> {
            override fun subscribe(emitter: m_2<Purchase.a_2>) {
                // The client is queried again on each subscription, and its result is emitted
                // without checking a response code.
                val purchasesResult = billingClient.e("subs")
                emitter.a(purchasesResult)
            }
        })
    }

    override fun getPurchaseUpdates(): l_2<PurchaseUpdateResult> {
        return purchaseUpdates
    }

    override fun launchBillingFlow(activity: Activity, skuDetails: SkuDetails?): l_2<BillingFlowResult> {
        return l_2.i(object : n<BillingFlowResult> {
            override fun subscribe(emitter: m_2<BillingFlowResult>) {
                if (skuDetails != null) {
                    val flowParams = d_2.e()
                            .b(skuDetails)
                            .a()
                    // Only the launch code is checked here; the purchase itself is reported later
                    // through c.
                    val responseCode = billingClient.c(activity, flowParams).a()

                    if (responseCode == 0) {
                        val message = responseMessage(responseCode)
                        val success = BillingFlowResult.Success(message)
                        emitter.a(success)
                    } else {
                        val message = responseMessage(responseCode)
                        val fail = BillingFlowResult.Failure(message)
                        emitter.a(fail)
                    }
                } else {
                    // With no details the client is never called; code 4 maps to "product not
                    // available".
                    val message = responseMessage(4)
                    val fail = BillingFlowResult.Failure(message)
                    emitter.a(fail)
                }
            }
        })
    }

    override fun endConnection(): b {
        return b.b(Callable<b> {
            // The client is ended only when ready; otherwise this still completes.
            if (billingClient.b()) {
                billingClient.a()
            }
            b.a()
        })
    }

    // Maps a billing response code to a readable message.
    private fun responseMessage(billingResponse: Int): String {
        // Codes not listed, such as 6, fall through to the fatal-error message.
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
