package com.melsanex.chemoregimen.data.database

import android.arch.persistence.room.Dao
import android.arch.persistence.room.Insert
import android.arch.persistence.room.OnConflictStrategy
import android.arch.persistence.room.Query
import io.reactivex.d_2

@Dao
interface InfoItemDao {
    /**
     * Returns only the header, in a list of zero or one entries because regimenId is unique.
     */
    @Query("select header from infoitem where regimenId = :regimenId")
    fun getInfoItem(regimenId: String): d_2<List<String>>

    @Insert(onConflict = OnConflictStrategy.IGNORE)
    fun bulkInsert(infoItems: List<InfoItem>)

    @Query("delete from infoitem")
    fun deleteInfoItems()
}
