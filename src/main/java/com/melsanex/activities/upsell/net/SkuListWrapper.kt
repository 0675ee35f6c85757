/*
 * Top-level Gson shape of the SKU list reply.
 */
package com.melsanex.activities.upsell.net

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

import java.util.ArrayList

/**
 * authData is nullable and defaults to null, so a reply without the list reaches callers as null,
 * not as an empty list.
 */
data class SkuListWrapper(
    @SerializedName("errcode") @Expose val errcode: Int,
    @SerializedName("auth_data") @Expose val authData: ArrayList<SkuListAuthData>? = null
)
