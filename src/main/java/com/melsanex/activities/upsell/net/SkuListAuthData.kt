/*
 * One product entry from the SKU list reply, holding its product id and duration, both kept as
 * strings.
 */
package com.melsanex.activities.upsell.net

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class SkuListAuthData(
    @SerializedName("productId") @Expose val productId: String,
    @SerializedName("duration") @Expose val duration: String
)
