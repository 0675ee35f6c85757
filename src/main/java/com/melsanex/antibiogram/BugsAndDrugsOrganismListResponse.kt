/*
 * Holds an organism-list answer with per-specimen isolate counts, where section elements carry no
 * declared type.
 */
package com.melsanex.antibiogram

data class BugsAndDrugsOrganismListResponse(
  val specimen: String?,
  val radius: Int,
  val location: Location?,
  val isolates: List<IsolateFilter>?,
  val sections: List<*>?
)
