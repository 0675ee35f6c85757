/*
 * Room table holding a set of drugIds, one row per drugId.
 */
package com.melsanex.formulary.data.database

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "ignore_fsc")
data class IgnoreFSC(
        @PrimaryKey
        val drugId: String
)
