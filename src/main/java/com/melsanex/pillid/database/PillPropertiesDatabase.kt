/*
 * Room database with a single PillProperties table, reached through the PillDao from pillDao.
 */
package com.melsanex.pillid.database

import androidx.room.Database
import androidx.room.RoomDatabase

@Database(entities = [(PillProperties::class)], version = 1, exportSchema = true)
abstract class PillPropertiesDatabase : RoomDatabase() {

    abstract  fun pillDao(): PillDao

    companion object

}
