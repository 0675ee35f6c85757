/*
 * Bulk-inserts and clears regimen-to-category links.
 */
package com.melsanex.chemoregimen.data.database

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query

@Dao
interface CategoryMapDao{

    /**
     * Rows whose regimenId and categoryId pair already exists are skipped, not replaced.
     */
    @Insert(onConflict = OnConflictStrategy.IGNORE)
    fun bulkInsert(categoryMaps: List<CategoryMap>)

    @Query("delete from categorymap")
    fun deleteCategoryMap()
}
