/*
 * Room queries that read, bulk-insert and clear the category table, with reads returned as RxJava
 * Flowables.
 */
package com.melsanex.chemoregimen.data.database

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import io.reactivex.Flowable

@Dao
interface CategoryDao {
    /**
     * Returns the names of categories linked to the regimen through categorymap, or an empty list
     * when none match.
     */
    @Query("select name from category where id in (select categoryId from categorymap where regimenId = :regimenId)")
    fun getCategoryNames(regimenId: String): Flowable<List<String>>

    @Query("select * from category")
    fun getCategories(): Flowable<List<Category>>

    @Insert(onConflict = OnConflictStrategy.IGNORE)
    fun bulkInsert(categories: List<Category>)

    @Query("delete from category")
    fun deleteCategories()
}
