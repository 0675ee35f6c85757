/*
 * Connection outcome: Success always has a message; Failure may have none, as after a disconnect.
 */
package com.melsanex.billing.result

open class ConnectionResult(private val billingResponse: String?) {
    data class Success(val billingResponse: String) : ConnectionResult(billingResponse)
    data class Failure(val billingResponse: String? = null) : ConnectionResult(billingResponse)
}
