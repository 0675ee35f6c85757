package com.melsanex.chemoregimen.data.database

import android.arch.persistence.room.Dao
import android.arch.persistence.room.Insert
import android.arch.persistence.room.OnConflictStrategy
import android.arch.persistence.room.Query
import io.reactivex.d_2

@Dao
interface LookUpDao {

    /**
     * Leaves out key 100 and returns a plain list, so the query runs on the calling thread.
     */
    @Query("select * from lookup where key <> 100")
    fun getChemoRegimenLookUps(): List<LookUp>

    @Query("select * from lookup where key = :key")
    fun getChemoRegimenLookUpsForGivenKey(key: Int): d_2<List<LookUp>>

    @Query("delete from lookup")
    fun deleteLookUp()

    @Insert(onConflict = OnConflictStrategy.IGNORE)
    fun bulkInsert(lookUps: List<LookUp>)
}
