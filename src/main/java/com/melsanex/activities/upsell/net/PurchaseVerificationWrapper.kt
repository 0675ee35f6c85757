/*
 * Top-level Gson shape of a purchase-verification reply: an error code plus the nested status
 * data.
 */
package com.melsanex.activities.upsell.net

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class PurchaseVerificationWrapper (
    @SerializedName("errcode") @Expose val errcode: Int,
    @SerializedName("auth_data") @Expose val auth_data: PurchaseVerificationAuthData
)
