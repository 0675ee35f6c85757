/*
 * Room access to the Code table: bulk insert, clear all rows, and observe every code sorted by
 * code.
 */
package com.melsanex.formulary.data.database

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy.IGNORE
import androidx.room.Query
import io.reactivex.Flowable

@Dao
interface CodeDao {

    /**
     * A code that is already stored is skipped, so its stored description and rank stay.
     */
    @Insert(onConflict = IGNORE)
    fun bulkInsert(codes: List<Code>)

    @Query("DELETE FROM Code")
    fun deleteAll()

    @Query("SELECT * FROM Code ORDER BY code")
    fun getCodes(): Flowable<List<Code>>
}
