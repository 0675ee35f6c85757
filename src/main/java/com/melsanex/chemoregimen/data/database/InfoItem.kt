/*
 * Room entity holding one header and body per regimen id.
 */
package com.melsanex.chemoregimen.data.database

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity
data class InfoItem(
    @PrimaryKey val regimenId:String,
    val header:String,
    val body:String
)
