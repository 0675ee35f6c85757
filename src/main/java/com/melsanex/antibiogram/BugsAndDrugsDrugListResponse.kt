/*
 * Holds a drug-list answer grouped into sections, where equality also needs the same Location and
 * Microbe instances.
 */
package com.melsanex.antibiogram

data class BugsAndDrugsDrugListResponse(
  val specimen: String?,
  val radius: Int,
  val location: com.melsanex.antibiogram.Location?,
  val organism: com.melsanex.antibiogram.Microbe?,
  val totalIsolateCount: Int,
  val sections: List<DrugSection>?
)
