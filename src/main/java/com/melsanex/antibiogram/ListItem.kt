/*
 * The common type of list rows, where each implementer shown returns its own fixed view type
 * number.
 */
package com.melsanex.antibiogram

interface ListItem {
    val viewType: Int

    companion object

}
