/*
 * Maps a ComparableEntry's numeric env to a content type code, refining env 1 through the stored
 * drug class for its refId; env values not listed give an empty string.
 */
package com.melsanex.monograph2

import com.melsanex.Epoc
import com.melsanex.content.request.ComparableEntry

object ItemTypeResolver {
    fun toTypeCode(item: ComparableEntry): String {
        return when (item.env) {
            20, 7 -> "rx_table"
            1 -> {
                // stored drug type code: "O" for otc, "A" for altmed
                when (Epoc.getInstance().getSettings().getDrugClass("" + item.refId))
                {
                    "O" -> "otc"
                    "A" -> "altmed"
                    else -> "rx"
                }
            }
            2 -> "rx_class"
            10, 3 -> "dx"
            4 -> "id"
            5, 11, 12 -> "lab"
            8 -> "otc"
            9 -> "altmed"
            6 -> "calc"
            else -> ""
        }
    }
}
