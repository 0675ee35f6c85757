/*
 * A list row, view type 106, pairing a zip code with its location text.
 */
package com.melsanex.antibiogram

data class ZipCode(
    val zip: String?,

    val location: String?
): ListItem {
    override val viewType: Int
        get() = 106
}
