/*
 * Builds the Room database stored as dxDatabase.db and hands out its DAO, so provideDxDao needs a
 * database from provideDxDatabase.
 */
package com.melsanex.dx.di

import android.content.Context
import androidx.room.Room
import com.melsanex.Epoc
import com.melsanex.dx.data.DxDaoAccess
import com.melsanex.dx.db.DxDatabase

class DxRepositoryModule {


    @JvmName("provideDxDatabase\$app_prodRelease")
    internal fun provideDxDatabase(context: Context): DxDatabase {
        // This allows DAO queries on the main thread, and any schema change without a migration
        // drops and recreates the stored data.
        return Room.databaseBuilder(Epoc.getAppContext(), DxDatabase::class.java, "dxDatabase.db")
            .allowMainThreadQueries()
            .fallbackToDestructiveMigration()
            .build()
    }

    @JvmName("provideDxDao\$app_prodRelease")
    internal fun provideDxDao(database: DxDatabase): DxDaoAccess = database.daoAccess()
}
