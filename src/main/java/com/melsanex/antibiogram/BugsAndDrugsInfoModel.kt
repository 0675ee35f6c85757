/*
 * Wraps a nullable list of titled text sections.
 */
package com.melsanex.antibiogram

data class BugsAndDrugsInfoModel(
  val sections: List<Section>?
)
