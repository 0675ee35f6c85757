/*
 * Holds the title, subtitle and specialty list for one home card, reports view type 2 to whatever
 * renders HomeItem entries, and compares by value over those three fields.
 */
package com.melsanex.home.tiles

import com.melsanex.home.rebrand.homescreen.HomeItem
import com.melsanex.rest.sdk.response.SpecialtyListResponse

class SpecialtyDocAlertCardItem(
    val title: String?,
    val subTitle: String?,
    val listItem: List<SpecialtyListResponse.SpecialtyItem>?
) : HomeItem {
    override val viewType: Int get() = 2

    override fun toString(): String {
        return "SpecialtyDocAlertCardItem(title=$title, subTitle=$subTitle, listItem=$listItem)"
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is SpecialtyDocAlertCardItem) return false

        if (title != other.title) return false
        if (subTitle != other.subTitle) return false
        if (listItem != other.listItem) return false

        return true
    }

    /**
     * Null fields hash as 0. With only subTitle set, hashing to h, the result is 31 * (31 * 0 + h)
     * + 0 = 31h.
     */
    override fun hashCode(): Int {
        var result = title?.hashCode() ?: 0
        result = 31 * result + (subTitle?.hashCode() ?: 0)
        result = 31 * result + (listItem?.hashCode() ?: 0)
        return result
    }
}
