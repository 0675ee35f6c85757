/*
 * Launch outcome: Success always has a message, Failure may not; the base keeps it private.
 */
package com.melsanex.billing.result

open class BillingFlowResult(private val billingResponse: String?) {
    data class Success(val billingResponse: String) : BillingFlowResult(billingResponse)
    data class Failure(val billingResponse: String? = null) : BillingFlowResult(billingResponse)
}
