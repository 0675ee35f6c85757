/*
 * Pairs a specimen name with its isolate total for the organism-list answer.
 */
package com.melsanex.antibiogram

data class IsolateFilter(
  val specimenName: String?,
  val totalIsolateCount: Int
)
