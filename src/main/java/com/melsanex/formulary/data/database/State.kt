/*
 * Room table of states keyed by name, each with a code.
 */
package com.melsanex.formulary.data.database

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "state")
data class State(
        @PrimaryKey
        val name: String,
        val code: String
)
