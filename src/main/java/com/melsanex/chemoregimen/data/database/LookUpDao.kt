/*
 * Queries, clears and bulk-inserts lookup rows, filtering them by the key column.
 */
package com.melsanex.chemoregimen.data.database

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import io.reactivex.Flowable

@Dao
interface LookUpDao {

    /**
     * Synchronous call that returns rows with any key except 100, so it must run off the main
     * thread.
     */
    @Query("select * from lookup where key <> 100")
    fun getChemoRegimenLookUps(): List<LookUp>

    @Query("select * from lookup where key = :key")
    fun getChemoRegimenLookUpsForGivenKey(key: Int): Flowable<List<LookUp>>

    @Query("delete from lookup")
    fun deleteLookUp()

    @Insert(onConflict = OnConflictStrategy.IGNORE)
    fun bulkInsert(lookUps: List<LookUp>)
}
