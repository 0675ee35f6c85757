package com.melsanex.chemoregimen.data.database

import android.arch.persistence.room.Dao
import android.arch.persistence.room.Insert
import android.arch.persistence.room.OnConflictStrategy
import android.arch.persistence.room.Query
import io.reactivex.d_2

@Dao
interface CategoryDao {
    /**
     * Returns only categories linked to the regimen in categorymap; an unlinked regimen gives an
     * empty list.
     */
    @Query("select name from category where id in (select categoryId from categorymap where regimenId = :regimenId)")
    fun getCategoryNames(regimenId: String): d_2<List<String>>

    @Query("select * from category")
    fun getCategories(): d_2<List<Category>>

    /**
     * A row whose id already exists is skipped, keeping the stored row.
     */
    @Insert(onConflict = OnConflictStrategy.IGNORE)
    fun bulkInsert(categories: List<Category>)

    @Query("delete from category")
    fun deleteCategories()
}
