/*
 * A list row, view type 102, naming an organism and its isolate count.
 */
package com.melsanex.antibiogram

data class Bug(
  val title: String?, val displayName: String?, val isolateCount: Int
  ): ListItem {
    override val viewType: Int
        get() = 102
}
