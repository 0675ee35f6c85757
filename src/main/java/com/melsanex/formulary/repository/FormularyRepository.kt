/*
 * Single access point for formulary data. It combines remote fetch and search as Observables,
 * local inserts and deletes, and reads returned as Flowable, LiveData or plain values. Sync
 * bookkeeping uses saveMeta, the timestamp methods, resetSyncState and isDataSynced. Methods with
 * plain return types such as countFormularies or getIgnoredDrugIds hand back their value directly,
 * so callers receive it without subscribing. Two Restriction types appear: the imported sync model
 * is what getAllRestrictions emits, and the database entity is what insertRestrictions stores.
 */
package com.melsanex.formulary.repository

import androidx.lifecycle.LiveData
import com.melsanex.formulary.data.database.Code
import com.melsanex.formulary.data.database.Formulary
import com.melsanex.formulary.data.database.Formulation
import com.melsanex.formulary.data.database.IgnoreFSC
import com.melsanex.formulary.data.database.PlanType
import com.melsanex.formulary.data.database.State
import com.melsanex.formulary.data.network.FormularyRecord
import com.melsanex.formulary.data.network.FormularyResponse
import com.melsanex.formulary.data.network.FormularySearchResult
import com.melsanex.formulary.data.network.Parameters
import com.melsanex.formulary.data.sync.models.Meta
import com.melsanex.formulary.data.sync.models.Restriction
import io.reactivex.Flowable
import io.reactivex.Observable

interface FormularyRepository {
    fun isDataSynced(): Flowable<Boolean>

    fun saveMeta(meta: Meta)
    fun resetSyncState()
    fun clearFormularyTables()
    fun clearTimestamp()
    fun clearCache()
    fun fetchFormulary(formulary: Formulary, parameters: Parameters): Observable<FormularyResponse>

    /**
     * State and plan type may be null. The page number selects which slice of results to return.
     */
    fun searchFormularies(query: String, state: String?, planType: String?, page: Int, parameters: Parameters): Observable<FormularySearchResult>

    fun fetchRemoteTimestamp(): Observable<String>
    fun insertFormulary(formulary: Formulary)
    fun insertFormularies(formularies: List<Formulary>)
    fun insertFormulations(formulations: List<Formulation>)
    fun insertCodes(formularies: List<Code>)
    fun insertStates(formularies: List<State>)
    fun insertIgnoreFSCs(formularies: List<IgnoreFSC>)
    fun insertPlanTypes(planTypes: List<PlanType>)
    /**
     * Fully qualified because the imported Restriction is the sync model, not this database
     * entity.
     */
    fun insertRestrictions(restrictions: List<com.melsanex.formulary.data.database.Restriction>)
    fun deleteFormulary(formularyId: String)
    /**
     * Takes a list of ids, unlike the single-id delete methods beside it.
     */
    fun deleteRestrictions(formularyId: List<String>)
    fun deleteFormulations(formularyId: String)
    fun deleteFormularyRecord(formularyId: String)
    fun deleteRedundantFormularies(ids: List<String>)
    /**
     * Reports the outcome as a Boolean emitted on the returned Observable.
     */
    fun saveFormularyRecords(records: List<FormularyRecord>, parameters: Parameters) : Observable<Boolean>
    fun countFormularies() : Int
    fun getFormularyListByFormularyId(formularyId: String) : List<Formulary>
    fun getIgnoredDrugIds(): List<String>
    fun clearAllData()

    fun getTimestamp(): String?
    fun getAllPlanTypes(): LiveData<List<String>>
    fun getAllRestrictions(formularyId: String, planTypeCode: String): Flowable<List<Restriction>>
    fun getStates(): Flowable<List<State>>
    fun getPlanTypes(formularyId: String): LiveData<List<String>>
    fun getStatePlanTypes(stateCode: String): Flowable<List<String>>
    fun getFormularies(): Flowable<List<Formulary>>
    fun getCodes(): Flowable<List<Code>>
    /**
     * Emits the formulary together with its codes and formulations as one Triple.
     */
    fun getFormulary(id: String): Flowable<Triple<Formulary, List<Code>, List<Formulation>>>
    fun getFormulations(formularyId: String, planType: String): Flowable<List<Formulation>>
    fun getFormulationsByFormularyId(formularyId: String): Flowable<List<Formulation>>

    fun getSelectedFormulary(): Flowable<Formulary>
    fun observeState(key: String): LiveData<State>
}
