/*
 * Maps promo fields to Gson keys that contain spaces, such as "credit value"; every field is a
 * nullable String that defaults to null.
 */
package com.melsanex.activities.cme.data

import com.google.gson.annotations.SerializedName

data class CmePromoObject(
  @SerializedName("duration")
  val duration: String? = null,
  @SerializedName("credit value")
  val creditValue: String? = null,
  @SerializedName("access code")
  val accessCode: String? = null,
  @SerializedName("credit type")
  val creditType: String? = null,
  @SerializedName("credit text")
  val creditText: String? = null,
  @SerializedName("image text")
  val imageText: String? = null
)
