package com.melsanex.formulary.data.database

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import io.reactivex.Flowable
import io.reactivex.Single

@Dao
interface FormularyDao {
    @Delete fun bulkDelete(formularies: List<Formulary>)

    /**
     * REPLACE overwrites a row with the same planId and formularyId pair.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE) fun bulkInsert(formularies: List<Formulary>)

    @Query("DELETE FROM formulary") fun deleteAll()

    // deletes formularies whose plan is not among the given (current) plan ids
    @Query("DELETE FROM formulary WHERE planId NOT IN (:planIds)")
    /**
     * Keeps only the formularies whose planId is in the list; the sync passes the current plan ids.
     */
    fun deleteRedundantFormularies(planIds: List<String>)

    // deletes the given formulary unless it is the first formulary
    @Query(
            "DELETE FROM formulary WHERE formularyId = :formularyId AND formularyId NOT IN " +
                    "(SELECT formularyId FROM formulary LIMIT 1)"
    )
    /**
     * A null formularyId matches nothing, since comparing with NULL is never true in SQL.
     */
    fun deleteFormulary(formularyId: String?)

    /**
     * Room emits a new list whenever the formulary table changes.
     */
    @Query("SELECT * FROM formulary ORDER BY name")
    fun getFormularies(): Flowable<List<Formulary>>

    @Query("SELECT * FROM formulary WHERE formularyId = :formularyId")
    fun getCurrentFormulary(formularyId: String?): Flowable<Formulary>
    /**
     * The current formulary for a given plan id, or the first formulary otherwise.
     * Note: a plan could possibly have more than one formulary; the first
     * formulary returned for a plan is used.
     */
    @Query(
            "SELECT * FROM formulary WHERE " +
                    "formularyId = (SELECT formularyId FROM formulary WHERE planId = :formularyId) " +
                    "OR " +
                    "(NOT EXISTS (SELECT formularyId FROM formulary WHERE planId = :formularyId) " +
                    "AND formularyId = (SELECT formularyId FROM formulary LIMIT 1))"
    )
    /**
     * The argument is matched against planId. If no row has that planId (or it is null), the NOT
     * EXISTS check holds and the row holding the first formularyId is returned.
     */
    fun getFormulary(formularyId: String?): Flowable<Formulary>

    @Query("SELECT * FROM formulary LIMIT 1")
    fun getFirstFormulary(): Flowable<Formulary>

    @Query("SELECT formularyId FROM formulary")
    fun getFormularyIDs(): Single<List<String>>
}
