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
import h.a.e_2
import h.a.l_2

interface FormularyRepository {
    val isDataSynced: e_2<Boolean>

    fun saveMeta(meta: Meta)
    fun resetSyncState()
    fun clearFormularyTables()
    fun clearTimestamp()
    fun clearCache()
    fun fetchFormulary(formulary: Formulary, parameters: Parameters): l_2<FormularyResponse>

    fun searchFormularies(query: String, state: String, planType: String, page: Int, parameters: Parameters): l_2<FormularySearchResult>

    fun fetchRemoteTimestamp(): l_2<String>
    fun insertFormulary(formulary: Formulary)
    fun insertFormularies(formularies: List<Formulary>)
    fun insertFormulations(formulations: List<Formulation>)
    /**
     * In this method and the next two, the parameter named formularies actually carries codes,
     * states or IgnoreFSC rows, as its type shows.
     */
    fun insertCodes(formularies: List<Code>)
    fun insertStates(formularies: List<State>)
    fun insertIgnoreFSCs(formularies: List<IgnoreFSC>)
    fun insertPlanTypes(planTypes: List<PlanType>)
    /**
     * This is fully qualified because the imported Restriction is the sync model returned by
     * getAllRestrictions. Inserts take the database entity instead.
     */
    fun insertRestrictions(restrictions: List<com.melsanex.formulary.data.database.Restriction>)
    fun deleteFormulary(formularyId: String)
    /**
     * Unlike the other deletes, this takes a list of formulary ids.
     */
    fun deleteRestrictions(formularyId: List<String>)
    fun deleteFormulations(formularyId: String)
    fun deleteFormularyRecord(formularyId: String)
    fun deleteRedundantFormularies(ids: List<String>)
    fun saveFormularyRecords(records: List<FormularyRecord>, parameters: Parameters) : l_2<Boolean>
    fun countFormularies() : Int
    fun getFormularyListByFormularyId(formularyId: String) : List<Formulary>
    fun getFormularyIds(): List<String>
    fun clearAllData()

    val timestamp: String
    val allPlanTypes: LiveData<List<String>>
    fun getAllRestrictions(formularyId: String, planTypeCode: String): e_2<List<Restriction>>
    val states: e_2<List<State>>
    fun getPlanTypes(formularyId: String): LiveData<List<String>>
    fun getFormularies(): e_2<List<Formulary>>
    val codes: e_2<List<Code>>
    /**
     * The Triple holds the formulary first, then its codes, then its formulations.
     */
    fun getFormulary(id: String): e_2<Triple<Formulary, List<Code>, List<Formulation>>>
    fun getFormulations(formularyId: String, planType: String?): e_2<List<Formulation>>
    fun getFormulationsByFormularyId(formularyId: String): e_2<List<Formulation>>

    val selectedFormulary : e_2<Formulary>
    fun observeState(key: String): LiveData<State>
}
