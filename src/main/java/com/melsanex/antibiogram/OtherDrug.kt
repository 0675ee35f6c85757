/*
 * A list row, view type 105, for a drug with id, names and suspension text.
 */
package com.melsanex.antibiogram

data class OtherDrug(
    val id: Int?,

    val title: String?,
    val displayName: String?,

    val suspension: String?
): ListItem {
    override val viewType: Int
        get() = 105
}
