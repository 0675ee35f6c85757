/*
 * Reads, bulk-inserts and clears info items stored per regimen.
 */
package com.melsanex.chemoregimen.data.database

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import io.reactivex.Flowable

@Dao
interface InfoItemDao {
    /**
     * Emits only the header column; since regimenId is the key, the list holds at most one entry.
     */
    @Query("select header from infoitem where regimenId = :regimenId")
    fun getInfoItem(regimenId: String): Flowable<List<String>>

    @Insert(onConflict = OnConflictStrategy.IGNORE)
    fun bulkInsert(infoItems: List<InfoItem>)

    @Query("delete from infoitem")
    fun deleteInfoItems()
}
