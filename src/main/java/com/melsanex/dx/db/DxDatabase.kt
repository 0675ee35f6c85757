/*
 * Room database over the category, monograph and topic tables at schema version 3, with no schema
 * export. It registers the serializer and deserializer converter pairs, and callers reach the
 * tables through daoAccess().
 */
package com.melsanex.dx.db

import androidx.room.Database
import androidx.room.RoomDatabase
import androidx.room.TypeConverters

import com.melsanex.dx.dao.CategoryListDao
import com.melsanex.dx.dao.DxMonographDAO
import com.melsanex.dx.dao.TopicsListDAO
import com.melsanex.dx.data.DxDaoAccess

@Database(
    entities = [CategoryListDao::class, DxMonographDAO::class, TopicsListDAO::class],
    version = 3,
    exportSchema = false
)
@TypeConverters(
    (ClinicalLabSerializer::class),
    (ClinicalLabDeserializer::class),
    (ColorsSerializer::class),
    (ColorsDeserializer::class),
    (UpToDateSerializer::class),
    (UpToDateDeserializer::class)
)
abstract class DxDatabase : RoomDatabase() {
    companion object {
        /**
         * Name of the database file on disk.
         */
        const val DATABASE_NAME = "dxDatabase.db"
    }

    abstract fun daoAccess(): DxDaoAccess

}
