/*
 * Holds the purchase status code and message that Gson parses from a purchase-verification reply.
 */
package com.melsanex.activities.upsell.net

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class PurchaseVerificationAuthData(
    @SerializedName("purchaseStatus") @Expose val purchaseStatus: Int,
    @SerializedName("purchaseStatusMsg") @Expose val purchaseStatusMsg: String
){
    companion object {
        @JvmStatic
        var USER_CANCEL_ERROR = -999
    }
}
