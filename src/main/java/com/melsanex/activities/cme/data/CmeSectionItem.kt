/*
 * Wraps a Section as a CME list item; its view type defaults to 103.
 */
package com.melsanex.activities.cme.data

import com.melsanex.activities.cme.model.CmeListItem
import com.melsanex.rest.sdk.response.Section

class CmeSectionItem(
  val section: Section,
  override val viewType: Int = 103
) : CmeListItem
