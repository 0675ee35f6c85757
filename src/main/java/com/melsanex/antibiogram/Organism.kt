/*
 * A list row, view type 101, for an organism, where equal Organisms need the same Phenotype
 * instance or both null.
 */
package com.melsanex.antibiogram

data class Organism(
  val title: String?,
  val displayName: String?,
  val isolateCount: Int,
  val phenotype: Phenotype?,
  val isLessIsolate: Boolean?
): ListItem {
    override val viewType: Int
        get() = 101
}
