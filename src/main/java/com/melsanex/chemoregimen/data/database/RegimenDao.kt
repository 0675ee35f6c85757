/*
 * Room DAO that reads and clears the regimen table. Its list queries join category_map to regimen
 * and alias columns to the names in the constants below, so Room can fill Item from them.
 */
package com.melsanex.chemoregimen.data.database

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.Query
import io.reactivex.Flowable

@Dao
interface RegimenDao {

    /**
     * Returns every regimen mapped to one category, sorted by name. The Flowable emits again
     * whenever the queried tables change.
     */
    @Query("SELECT cm.regimen_id as $ID, r.name as $NAME, cm.has_subcategory as $ISSUBCATEGORY FROM regimen r INNER JOIN category_map cm ON cm.regimen_id = r.id WHERE cm.category_map_id = :categoryId ORDER BY NAME")
    fun getRegimens(categoryId: String): Flowable<List<Item>>

    /**
     * Same join, narrowed to one sub_category value. A null subCategory compares as NULL in SQL
     * and matches no rows.
     */
    @Query("SELECT cm.regimen_id as $ID, r.name as $NAME, cm.sub_category as $ISSUBCATEGORY FROM regimen r INNER JOIN category_map cm ON cm.regimen_id = r.id WHERE cm.category_map_id = :categoryId AND cm.sub_category = :subCategory ORDER BY NAME")
    fun getRegimensSubCategory(categoryId: String, subCategory: String?): Flowable<List<Item>>

    @Query("SELECT * FROM regimen where id = :id")
    fun getRegimen(id: String): Flowable<Regimen>

    @Insert
    fun bulkInsert(mutableList: List<Regimen>)

    @Query("DELETE FROM regimen")
    fun deleteRegimens()
}

/**
 * Aliases spliced into the query strings above; Room matches result columns to Item by these
 * names.
 */
const val NAME: String = "name"

const val ID: String = "id"

const val ISSUBCATEGORY: String = "isSubCategory"
