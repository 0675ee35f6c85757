/*
 * Wraps a RecommendedCourseCard as a CME list item; its view type defaults to 102 but can be
 * passed in.
 */
package com.melsanex.activities.cme.data

import com.melsanex.activities.cme.model.CmeListItem
import com.melsanex.rest.sdk.response.RecommendedCourseCard

class RecommendedCourseItem(
  val recommendedCourseCard: RecommendedCourseCard,
  override val viewType: Int = 102
) : CmeListItem
