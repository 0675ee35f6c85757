/*
 * A list row, view type 100, carrying a header label and an expandable flag.
 */
package com.melsanex.antibiogram

class HeaderItem(val headerName: String, val expandable: Boolean) : ListItem {

    override val viewType: Int
        get() = 100

}
