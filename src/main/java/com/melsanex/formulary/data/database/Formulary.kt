/*
 * Room entity for a formulary, with optional contact, info, timestamp and checksum fields.
 */
package com.melsanex.formulary.data.database

import androidx.room.Entity

/**
 * The composite key lets one formularyId be stored under several plans.
 */
@Entity(tableName = "formulary"
        ,primaryKeys = ["planId", "formularyId"]
)
data class Formulary(
        val planId: String,
        val name: String,
        val contact: String?,
        val info: String?,
        val timestamp: Long?,
        val checksum: String?,
        val formularyId: String
)
