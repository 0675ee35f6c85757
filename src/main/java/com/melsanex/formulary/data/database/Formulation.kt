/*
 * Room entity for one formulation of a drug within a formulary.
 */
package com.melsanex.formulary.data.database

import androidx.room.Entity
import androidx.room.Index

/**
 * Because the key spans formulary, drug and formulation, a formulationId may repeat across
 * formularies or drugs; the indexes serve lookups by formularyId and by drugId.
 */
@Entity(
        tableName = "formulation",
        primaryKeys = ["formularyId", "drugId", "formulationId"],
        indices = [Index("formularyId"), Index("drugId")]
)
data class Formulation(

        val formularyId: String,

        val drugId: String,

        val formulationId: String,

        val name: String?,

        val code: String,

        val strength: String?,

        val multipleCoverage : Boolean

)
