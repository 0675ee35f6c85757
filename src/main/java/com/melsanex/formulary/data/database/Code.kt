/*
 * Room table of codes keyed by code, each with a description and a rank.
 */
package com.melsanex.formulary.data.database

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity
data class Code(
        @PrimaryKey
        val code: String,
        val description: String,
        val rank: Int
)
