/*
 * Room access to restriction rows: bulk upsert, a lookup joined with codes, and deletion by
 * formulation.
 */
package com.melsanex.formulary.data.database

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy.REPLACE
import androidx.room.Query
import io.reactivex.Flowable

@Dao
interface RestrictionDao {

    @Insert(onConflict = REPLACE)
    fun bulkInsert(restrictions: List<Restriction>)

    /**
     * The inner join drops restrictions whose code has no Code row; rows map to the sync model
     * Restriction and are ordered by the code's rank.
     */
    @Query("SELECT * FROM restriction r INNER JOIN code c ON r.code = c.code WHERE r.formularyId = :formularyId AND r.formulationId = :formulationId ORDER BY rank")
    fun getAllRestrictions(formularyId: String, formulationId: String): Flowable<List<com.melsanex.formulary.data.sync.models.Restriction>>

    /**
     * Removes rows for the given formulationIds in all formularies.
     */
    @Query("DELETE FROM restriction WHERE formulationId IN (:formulationIds)")
    fun deleteRestrictions(formulationIds: List<String>)
}
