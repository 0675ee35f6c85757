/*
 * Groups drugs under one title, and both the title and the list may be null.
 */
package com.melsanex.antibiogram

data class DrugSection(
  val title: String?,
  val drugs: List<Drug>?
)
