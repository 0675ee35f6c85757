/*
 * A CME list item with no data, whose view type is always 101.
 */
package com.melsanex.activities.cme.data

import com.melsanex.activities.cme.model.CmeListItem

class CmeSpacerItem : CmeListItem {
  override val viewType: Int
    get() = 101
}
