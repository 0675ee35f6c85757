/*
 * Room entity for a regimen; subtitle, table content and info items are nullable text columns.
 */
package com.melsanex.chemoregimen.data.database

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity
data class Regimen(
    @PrimaryKey val id:String,
    val name:String,
    val subTitle:String?,
    val isActive:Boolean,
    val tableContent:String?,
    val infoItems: String?

) {

}
