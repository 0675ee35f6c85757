/*
 * Holds one regimen's fields, where subTitle and infoHeaders may be null but categories may not.
 */
package com.melsanex.chemoregimen.data.network

data class Regimen(
    var id: String,
    var name: String,
    var active: Boolean,
    var subTitle: String?,
    var lastUpdatedTimestamp: Long,
    var tableContent: String,
    var infoHeaders: List<InfoItem>?,
    var categories: List<RealTableCategories>
)
