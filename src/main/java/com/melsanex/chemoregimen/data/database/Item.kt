/*
 * Mutable Room entity for a list row; every field has a default, so Item() needs no arguments.
 */
package com.melsanex.chemoregimen.data.database

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity
data class Item(
    @PrimaryKey
    var id: String = "",
    var categoryId: String = "",
    var name:String = "",
    var sub_title: String? = "",
    var isCategory:Boolean = false,
    var hasSubCategory: Boolean = false) {

}
