/*
 * Room database holding the five entity tables at schema version 1. Nullable Boolean columns go
 * through NullableBooleanConverter, and Room's generated subclass implements each abstract DAO
 * getter.
 */
package com.melsanex.chemoregimen.data.database

import androidx.room.Database
import androidx.room.RoomDatabase
import androidx.room.TypeConverters

/**
 * Database schema that stores the ChemoRegimen data
 */
@Database(entities = [InfoItem::class, Category::class, CategoryMap::class, Regimen::class, LookUp::class],
    version = 1, exportSchema = false)
@TypeConverters(NullableBooleanConverter::class)
abstract class ChemoRegimenDatabase : RoomDatabase() {

    companion object {
        /**
         * Name of the on-disk database file.
         */
        const val DATABASE_NAME = "chemoregimen.db"
    }

    abstract fun infoItemDao(): InfoItemDao

    abstract fun regimenDao(): RegimenDao

    abstract fun categoryDao(): CategoryDao

    abstract fun categoryMapDao(): CategoryMapDao

    abstract fun chemoRegimenLookUpDao(): LookUpDao
}
