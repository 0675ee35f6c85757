/*
 * Wraps one subscription option, combining store SKU details with optional server product data and
 * SKU list data to derive its display text, title, ranking values and SKU id. Server product
 * fields win when present; otherwise rankings fall back to a fixed order by trial and period,
 * where a lower number ranks first. Every value is computed on read, so the setters only need to
 * run before the first read.
 */
package com.melsanex.activities.upsell

import android.content.Context
import com.android.billingclient.api.SkuDetails
import com.melsanex.R
import com.melsanex.activities.upsell.net.SkuListAuthData
import com.melsanex.rest.sdk.response.Product
import java.time.Period

class UpgradeChoice {
  var skuDetails: SkuDetails? = null
  private var product: Product? = null
  private var skuListAuthData: SkuListAuthData? = null

  fun getDisplayText(
    context: Context
  ): String {
    val text: String
    text =
      if (hasFreeTrial()) {
        String.format(
          context.getString(R.string.upsell_free_trial_period_description),
          freeTrialDays
        )
      } else {
        String.format(
          context.getString(
            R.string
                .upgrade_choice_price_duration
          ), price, getPeriodLabel(context)
        )
      }
    return text
  }

  fun getTitle(context: Context): String {
    product?.short_description?.let {
      return it
    }
    // Any product short_description wins; otherwise a two-week trial is checked before the billing
    // period, and an unrecognised period yields an empty title.
    val title = when (skuDetails?.freeTrialPeriod) {
      "P2W" -> context.getString(
        R.string
            .upsell_free_trial_period_title
      )
      else -> when (skuDetails?.subscriptionPeriod) {
        "P1Y"
        -> context
            .getString(R.string.upgrade_receipt_product_name_annual_label)
        "P1M" -> context
            .getString(R.string.upgrade_receipt_product_name_monthly_label)
        else -> ""
      }
    }
    return title
  }

  /**
   * Lower ranks first: annual 1, two-week trial 2, monthly 3, and anything else Int.MAX_VALUE so
   * it sorts last.
   */
  private val fallbackPriority: Int
    get() =
      when (skuDetails?.freeTrialPeriod) {
        "P2W" -> 2
        else -> when (skuDetails?.subscriptionPeriod) {
          "P1Y" -> 1
          "P1M" -> 3
          else -> Int.MAX_VALUE
        }
      }

  val preselectionPriority: Int
    get() =
      if
          (product != null) (product?.preselection_priority ?: fallbackPriority)
      else
        fallbackPriority

  val freeTrialDays: String
    get() {
      // Period.parse folds weeks into days, so "P2W" gives 14; getDisplayText reads this only
      // after hasFreeTrial is true.
      val period = Period.parse(skuDetails?.freeTrialPeriod.toString())
      return period.days.toString()
    }

  /**
   * Falls back from product data to SKU list data, then to an empty string.
   */
  val platformSku: String
    get() = product?.platform_sku ?: skuListAuthData?.productId ?: ""

  fun hasFreeTrial(): Boolean {
    return !skuDetails?.freeTrialPeriod.isNullOrEmpty()
  }

  val displayOrder: Int
    get() = (if
        (product != null) (product?.display_order ?: fallbackPriority)
    else
      fallbackPriority)

  private fun getPeriodLabel(context: Context): String {
    return when (subscriptionPeriod) {
      "P1Y" -> context.getString(R.string.choice_year)
      "P1M" -> context.getString(R.string.choice_month)
      else -> ""
    }
  }

  val price: String
    get() = skuDetails?.price ?: ""

  val subscriptionPeriod: String
    get() = skuDetails?.subscriptionPeriod ?: ""

  fun setSkuListAuthData(skuListAuthData: SkuListAuthData) {
    this.skuListAuthData = skuListAuthData
  }

  val bestValuePriority: Int
    get() = if (product !=
        null
    )
      (product
          ?.best_value_priority ?: fallbackPriority)
    else

      fallbackPriority

  fun setProduct(productData: Product) {
    product = productData
  }
}
