package com.melsanex.chemoregimen.data.database

import android.arch.persistence.room.Dao
import android.arch.persistence.room.Insert
import android.arch.persistence.room.OnConflictStrategy
import android.arch.persistence.room.Query

@Dao
interface CategoryMapDao{

    /**
     * A pair already stored is skipped, not replaced.
     */
    @Insert(onConflict = OnConflictStrategy.IGNORE)
    fun bulkInsert(categoryMaps: List<CategoryMap>)

    /**
     * No foreign keys are declared, so category rows are untouched.
     */
    @Query("delete from categorymap")
    fun deleteCategoryMap()
}
