/*
 * Join row linking a regimen to a category; each pair is unique.
 */
package com.melsanex.chemoregimen.data.database

import androidx.room.Entity

@Entity(primaryKeys = ["regimenId", "categoryId"])
data class CategoryMap(
    val categoryId:String,
    val regimenId:String
)
