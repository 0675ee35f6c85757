/*
 * Room converters for Boolean?; reading treats any non-zero int, such as 2, as true, and null
 * stays null.
 */
package com.melsanex.chemoregimen.data.database

import androidx.room.TypeConverter

/**
 * Stores a Boolean? as 1, 0 or NULL.
 */
class NullableBooleanConverter {

    @TypeConverter
    fun toInt(value: Boolean?): Int? = value?.let { if (it) 1 else 0 }

    @TypeConverter
    fun toBoolean(value: Int?): Boolean? = value?.let { it != 0 }
}
