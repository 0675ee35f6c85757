/*
 * Room entity for a category row, keyed by its string id.
 */
package com.melsanex.chemoregimen.data.database

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity
data class Category(
    @PrimaryKey val id:String,
    val name:String,
    val isActive:Boolean
){

}
