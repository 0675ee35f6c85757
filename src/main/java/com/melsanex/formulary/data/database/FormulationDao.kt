/*
 * Room access to formulation rows: bulk upsert, deletes by formulary or formulation id, and
 * lookups per formulary and drug, most of them observed as Flowables that emit again when the
 * tables change.
 */
package com.melsanex.formulary.data.database

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy.REPLACE
import androidx.room.Query
import io.reactivex.Flowable

@Dao
interface FormulationDao {

    /**
     * A row with the same formularyId, drugId and formulationId overwrites the stored one.
     */
    @Insert(onConflict = REPLACE)
    fun bulkInsert(formulations: List<Formulation>)

    // deletes the formulations of formularies that are not among the given (stored) formulary ids
    @Query("DELETE FROM formulation WHERE formularyId NOT IN (:formularyIds)")
    fun deleteRedundantFormulations(formularyIds: List<String>)

    /**
     * Matching formulationIds are removed from every formulary, not from one only.
     */
    @Query("DELETE FROM formulation WHERE formulationId IN (:formulationIds)")
    fun deleteFormulations(formulationIds: List<String>)

    @Query("DELETE FROM formulation WHERE formularyId = :formularyId")
    fun deleteFormulations(formularyId: String)

    /**
     * Lists one drug's formulations in a formulary, sorted by name.
     */
    @Query("SELECT * FROM formulation WHERE formularyId = :formularyId AND drugId = :drugId ORDER BY name")
    fun getFormulations(formularyId: String, drugId: String): Flowable<List<Formulation>>

    @Query("SELECT * FROM formulation WHERE formularyId = :formularyId")
    fun getFormulationsByFormularyId(formularyId: String): Flowable<List<Formulation>>

    /**
     * Reads the formulary table, not formulation, and returns directly rather than as a stream, so
     * it must be called off the main thread.
     */
    @Query("SELECT * FROM formulary WHERE formularyId = :formularyId")
    fun getFormularyListByFormularyId(formularyId: String): List<Formulary>

    // select all formulations of formulary that have restrictions
    @Query("SELECT * FROM formulation WHERE formularyId = :formularyId AND formulationId IN (SELECT DISTINCT formulationId FROM restriction)")
    fun getRepresentativeFormulations(formularyId: String): Flowable<List<Formulation>>

}
