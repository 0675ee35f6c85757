/*
 * Pairs a title with body text, and both may be null.
 */
package com.melsanex.antibiogram

data class Section(
  val title: String?,
  val body: String?
)
