/*
 * Room access to plan types: bulk insert, and sorted lists observed either across all states or
 * for one state.
 */
package com.melsanex.formulary.data.database

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy.IGNORE
import androidx.room.Query
import io.reactivex.Flowable

@Dao
interface PlanTypeDao {

    /**
     * Pairs that are already stored are skipped rather than replaced.
     */
    @Insert(onConflict = IGNORE)
    fun bulkInsert(planTypes: List<PlanType>)

    /**
     * DISTINCT merges a plan type offered in several states into one entry.
     */
    @Query("SELECT DISTINCT planType FROM plan_type ORDER BY planType")
    fun getAllPlanTypes(): Flowable<List<String>>

    @Query("SELECT planType FROM plan_type WHERE stateCode = :stateCode ORDER BY planType")
    fun getPlanTypes(stateCode: String): Flowable<List<String>>

}
