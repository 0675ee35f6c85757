/*
 * A CME list entry holding image, title, promo details and message ID; its view type is always
 * 100.
 */
package com.melsanex.activities.cme.data

import com.melsanex.activities.cme.model.CmeListItem

data class CmeData(
  val image: String,
  val title: String,
  val cmePromoObject: CmePromoObject,
  val messageId: String
) : CmeListItem {
  override val viewType: Int
    get() = 100
}
