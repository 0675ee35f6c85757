package com.melsanex.chemoregimen.data.database

import android.arch.persistence.room.Entity
import android.arch.persistence.room.PrimaryKey

/**
 * regimenId is the primary key, so each regimen has at most one info item.
 */
@Entity
data class InfoItem(
    @PrimaryKey val regimenId:String,
    val header:String,
    val body:String
)
