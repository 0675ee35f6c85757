/*
 * Room entity linking a formulation in a formulary to a code, with an optional note.
 */
package com.melsanex.formulary.data.database

import androidx.room.Entity
import androidx.room.Index

/**
 * Only one row is kept per formulary, formulation and code, and the code column is what joins to
 * the Code table.
 */
@Entity(
        tableName = "restriction",
        primaryKeys = ["formularyId", "formulationId", "code"],
        indices = [Index("formularyId"), Index("formulationId"), Index("code")]
)
data class Restriction(
        val formularyId: String,
        val formulationId: String,
        val code: String,
        val note: String?
)
