/*
 * Backs the formulary repository with seven DAOs, a preferences store and a Retrofit service.
 * Local reads are passed straight through as Flowable or LiveData streams, while each network call
 * wraps a blocking execute() in an Observable subscribed on the io scheduler. The selected
 * formulary is kept in preferences as a plan ID, with "0" and "-1" as special values that
 * getSelectedFormulary resolves, and the init block resets a stale selection to "-1". Search pages
 * accumulate in the mutable searchResult until clearAllData replaces it.
 */
package com.melsanex.formulary.repository

import androidx.lifecycle.LiveData

import com.melsanex.formulary.data.database.Code
import com.melsanex.formulary.data.database.CodeDao
import com.melsanex.formulary.data.database.Formulary
import com.melsanex.formulary.data.database.FormularyDao
import com.melsanex.formulary.data.database.Formulation
import com.melsanex.formulary.data.database.FormulationDao
import com.melsanex.formulary.data.database.IgnoreFSC
import com.melsanex.formulary.data.database.IgnoreFSCDao
import com.melsanex.formulary.data.database.PlanType
import com.melsanex.formulary.data.database.PlanTypeDao
import com.melsanex.formulary.data.database.RestrictionDao
import com.melsanex.formulary.data.database.State
import com.melsanex.formulary.data.database.StateDao
import com.melsanex.formulary.data.network.FormularyRecord
import com.melsanex.formulary.data.network.FormularyResponse
import com.melsanex.formulary.data.network.FormularySearchResult
import com.melsanex.formulary.data.network.FormularyService
import com.melsanex.formulary.data.network.Metadata
import com.melsanex.formulary.data.network.Parameters
import com.melsanex.formulary.data.sync.models.Meta
import com.melsanex.formulary.data.sync.models.Restriction

import com.melsanex.formulary.preferences.FormularyPreferences
import com.melsanex.livedata.liveData
import com.melsanex.logging.EpocLogger

import io.reactivex.BackpressureStrategy
import io.reactivex.Flowable
import io.reactivex.Observable
import io.reactivex.processors.PublishProcessor
import io.reactivex.schedulers.Schedulers

import retrofit2.Retrofit

import java.io.IOException
import java.util.ArrayList

class FormularyRepositoryImpl(
        private val formularyDao: FormularyDao,
        private val codeDao: CodeDao,
        private val formulationDao: FormulationDao,
        private val restrictionDao: RestrictionDao,
        private val stateDao: StateDao,
        private val planTypeDao: PlanTypeDao,
        private val ignoreFSCDao: IgnoreFSCDao,
        private val preference: FormularyPreferences,
        private val retrofit: Retrofit
) : FormularyRepository {

    /**
     * Shared signal for cache clears: clearCache pushes true, and isDataSynced hands out this
     * processor, whose subscribers see only values emitted after they subscribe.
     */
    private val updateSignal: PublishProcessor<Boolean> = PublishProcessor.create()
    /**
     * Collects search pages across searchFormularies calls; clearAllData swaps in a new empty
     * instance rather than emptying this one.
     */
    var searchResult = FormularySearchResult(Metadata("1"), ArrayList())

    init {
        EpocLogger.info(this, "Created")
        // Rechecks the stored selection on every emission of the formulary list and resets it to
        // NO_FORMULARY's "-1" when its plan ID is not among the stored ones. For example, stored
        // plans A and B with selection C resets to "-1", and an empty table resets any selection,
        // including "0".
        formularyDao.getFormularies()
                .map(PlanIdMapper)
                .subscribe { formularies: List<String> ->
                    preference.observeSelectedFormularyId()
                            .take(1)
                            .subscribe {
                                EpocLogger.debug(this, "Formulary selected = $it")
                                if (!formularies.contains(it)) {
                                    preference.setSelectedFormularyId(NO_FORMULARY.planId)
                                }
                            }
                }
    }

    /**
     * Its value is the selected plan ID from preferences; saveFormularyRecords sends it in the
     * client version position.
     */
    val clientVersion: String
        get() = preference.selectedFormularyId

    /**
     * Builds a new service proxy on each call, and it runs on the calling thread because
     * Observable.just evaluates its argument before subscribeOn applies.
     */
    private fun createFormularyService(): FormularyService {
        return retrofit.create(FormularyService::class.java)
    }

    /**
     * Joins plan IDs with commas and no spaces, in list order: records with plan IDs A and B give
     * "A,B", and an empty list gives an empty string.
     */
    fun joinPlanIds(formularies: List<FormularyRecord>): String {
        val builder = StringBuffer()
        try {
            for (record in formularies) {
                if (builder.isNotEmpty()) {
                    builder.append(",")
                }
                builder.append(record.planId)
            }
        } catch (ioe: Exception) {
            EpocLogger.error(ioe)
        }
        return builder.toString()
    }

    override fun isDataSynced(): PublishProcessor<Boolean> {
        return updateSignal
    }

    /**
     * The blocking request inside PrimaryResponseMapper runs on the io scheduler, and a failure
     * emits a response built from the local formulary instead of an error.
     */
    override fun fetchFormulary(formulary: Formulary, parameters: Parameters): Observable<FormularyResponse> {
        return Observable.just(createFormularyService())
                .map(PrimaryResponseMapper(parameters, formulary))
                .subscribeOn(Schedulers.io())
    }

    override fun clearCache() {
        updateSignal.onNext(true)
    }

    override fun insertCodes(codes: List<Code>) {
        codeDao.bulkInsert(codes)
    }

    override fun insertStates(states: List<State>) {
        stateDao.bulkInsert(states)
    }

    override fun deleteFormulary(formularyId: String) {
        formularyDao.deleteFormulary(formularyId)
    }

    override fun deleteFormulations(formularyId: String) {
        formulationDao.deleteFormulations(formularyId)
    }

    override fun deleteRedundantFormularies(formularies: List<String>) {
        formularyDao.deleteRedundantFormularies(formularies)
    }

    override fun deleteRestrictions(formularyIDs: List<String>) {
        restrictionDao.deleteRestrictions(formularyIDs)
    }

    /**
     * Posts the comma-joined plan IDs and emits whether the response was successful; any exception
     * is logged and turned into false, so subscribers never see an error from the request.
     */
    override fun saveFormularyRecords(formularies: List<FormularyRecord>, parameters: Parameters): Observable<Boolean> {
        return Observable.just(createFormularyService())
                .map { service ->
                    try {
                        // userId fills both the first and the fourth argument, and clientVersion
                        // supplies the selected plan ID.
                        val response = service.addFormulary(parameters.userId, joinPlanIds(formularies), parameters.userId, parameters.userName, parameters.token, parameters.platform, clientVersion).execute()
                        response.isSuccessful
                    } catch (e: Exception) {
                        EpocLogger.error(e)
                        false
                    }
                }
                .subscribeOn(Schedulers.io())
    }

    override fun clearAllData() {
        // Metadata restarts at "1" with an empty record list.
        searchResult = FormularySearchResult(Metadata("1"), ArrayList())
    }

    override fun getAllPlanTypes(): LiveData<List<String>> {
        return planTypeDao.getAllPlanTypes().liveData()
    }

    override fun getAllRestrictions(formularyId: String, drugId: String): Flowable<List<Restriction>> {
        return restrictionDao.getAllRestrictions(formularyId, drugId)
    }

    override fun getCodes(): Flowable<List<Code>> {
        return codeDao.getCodes()
    }

    override fun getFormularies(): Flowable<List<Formulary>> {
        return formularyDao.getFormularies()
    }

    /**
     * Emits the formulary for planId together with all codes and its representative formulations.
     */
    override fun getFormulary(planId: String): Flowable<Triple<Formulary, List<Code>, List<Formulation>>> {
        val formulary = formularyDao.getCurrentFormulary(planId)
        val codes = codeDao.getCodes()
        // switchMap drops the previous inner zip when a new formulary arrives, so the formulations
        // always belong to the latest formularyId.
        return formulary.switchMap { selectedFormulary ->
            EpocLogger.debug(this, "${selectedFormulary.planId} ++ ${selectedFormulary.formularyId}")
            val formulations = formulationDao.getRepresentativeFormulations(selectedFormulary.formularyId)
            // zip subscribes to the formulary stream again and pairs the n-th emission of each
            // source, so a triple waits until all three sources have emitted.
            Flowable.zip(formulary, codes, formulations, FormularyCombiner)
        }
    }

    override fun getFormularyListByFormularyId(formularyId: String): List<Formulary> {
        return formulationDao.getFormularyListByFormularyId(formularyId)
    }

    override fun getFormulations(formularyId: String, drugId: String)
            : Flowable<List<Formulation>> {
        return formulationDao.getFormulations(formularyId, drugId)
    }

    override fun getFormulationsByFormularyId(formularyId: String): Flowable<List<Formulation>> {
        return formulationDao.getFormulationsByFormularyId(formularyId)
    }

    override fun getPlanTypes(stateCode: String): LiveData<List<String>> {
        return planTypeDao.getPlanTypes(stateCode).liveData()
    }

    override fun getStatePlanTypes(stateCode: String): Flowable<List<String>> = planTypeDao.getPlanTypes(stateCode)

    override fun getStates(): Flowable<List<State>> {
        return stateDao.states
    }

    override fun getTimestamp(): String? {
        return preference.getTimestamp()
    }

    override fun insertRestrictions(restrictions: List<com.melsanex.formulary.data.database.Restriction>) {
        restrictionDao.bulkInsert(restrictions)
    }

    /**
     * Deletes every code row and leaves the stored timestamp preference as it is.
     */
    override fun clearTimestamp() {
        codeDao.deleteAll()
    }

    /**
     * Returns the maximum plan count stored by saveMeta, not the number of rows in the formulary
     * table.
     */
    override fun countFormularies(): Int {
        return preference.maxFormularyCount
    }

    override fun insertFormularies(formularies: List<Formulary>) {
        formularyDao.bulkInsert(formularies)
    }

    override fun getIgnoredDrugIds(): List<String> {
        // Reads the ignore table synchronously and copies each row's drugId in the order the DAO
        // returns them, keeping duplicates.
        val ids = mutableListOf<String>()
        val drugIds = ignoreFSCDao.drugIds
        for (id in drugIds) {
            ids.add(id.drugId)
        }
        return ids
    }

    override fun insertIgnoreFSCs(ignoreFSCs: List<IgnoreFSC>) {
        ignoreFSCDao.bulkInsert(ignoreFSCs)
    }

    override fun saveMeta(meta: Meta) {
        // The timestamp is read back by getTimestamp, and the count is the limit that
        // countFormularies returns.
        preference.setTimestamp(meta.formularySyncTimestamp)
        preference.setMaxFormularyCount(meta.userPlanMaxCount)
    }

    override fun observeState(code: String): LiveData<State> {
        return stateDao.getState(code).liveData()
    }

    override fun clearFormularyTables() {
        // Passes each emitted list of formulary IDs to deleteRedundantFormulations, so the
        // deletion runs again on every later emission of that stream.
        formularyDao.getFormularyIDs()
                .subscribe { formularyIDs ->
                    formulationDao.deleteRedundantFormulations(formularyIDs)
                }
    }

    override fun deleteFormularyRecord(planId: String) {
        // Only stores planId as the selected formulary; no rows are deleted.
        preference.setSelectedFormularyId(planId)
    }

    override fun insertPlanTypes(planTypes: List<PlanType>) {
        planTypeDao.bulkInsert(planTypes)
    }

    override fun insertFormulations(formulations: List<Formulation>) {
        formulationDao.bulkInsert(formulations)
    }

    override fun getSelectedFormulary(): Flowable<Formulary> {
        // Maps the selected plan ID to a formulary: "0" means the first stored formulary, "-1"
        // means the NO_FORMULARY constant, and any other value is looked up by plan ID.
        return preference.observeSelectedFormularyId()
                .toFlowable(BackpressureStrategy.LATEST)
                .switchMap { planId ->
                    when (planId) {
                        "0" -> {
                            formularyDao.getFirstFormulary()
                        }
                        "-1" -> {
                            Flowable.just<Formulary>(NO_FORMULARY)
                        }
                        else -> {
                            formularyDao.getFormulary(planId)
                        }
                    }
                }
    }

    /**
     * Requests pages of 20. A successful page is merged into the searchResult current when the
     * search is asked for, and that same object is returned, so a page that arrives after a newer
     * search cleared the data does not join its results. Exceptions other than IOException reach
     * the subscriber as errors.
     */
    override fun searchFormularies(query: String, stateCode: String?, planType: String?, pageNumber: Int, parameters: Parameters): Observable<FormularySearchResult> {
        val result = searchResult
        return Observable.just(createFormularyService())
                .map { service ->
                    try {
                        // Blocking call on the io thread; 20 is the page size and pageNumber
                        // selects the page.
                        val response = service.searchFormularies(
                                parameters.userId,
                                query,
                                stateCode,
                                planType,
                                pageNumber,
                                20,
                                parameters.userName,
                                parameters.token,
                                parameters.platform
                        ).execute()
                        // Each fetched page is appended to the cached search result
                        if (response.isSuccessful && response.body()?.metadata != null) {
                            // The shared page count is overwritten with the latest page's value,
                            // not added to it.
                            result.metadata.pageCount = response.body()?.metadata!!.pageCount
                            if (searchResult != null) {
                                result.records.addAll(response.body()?.records ?: listOf())
                            } else {
                                searchResult = response.body()!!
                            }
                        } else {
                            FormularySearchResult(Metadata("1"), ArrayList())
                        }
                        // The captured object is returned whether or not this page added records.
                        return@map result
                    } catch (ioe: IOException) {
                        EpocLogger.error(ioe)
                    }
                    // Reached only after an IOException: the caller gets a new empty result, and
                    // the accumulated one is left unchanged.
                    FormularySearchResult(Metadata("1"), ArrayList())
                }
                .subscribeOn(Schedulers.io())
    }

    override fun resetSyncState() {
        ignoreFSCDao.deleteAll()
    }

    override fun fetchRemoteTimestamp(): Observable<String> {
        // Emits the selected plan ID from preferences rather than a value fetched from the
        // network.
        return preference.observeSelectedFormularyId()
    }

    override fun insertFormulary(formulary: Formulary) {
        // Stores the formulary's plan ID as the selection; nothing is written through the DAOs.
        preference.setSelectedFormularyId(formulary.planId)
    }

    companion object {
        /**
         * Plan ID "-1" matches the "-1" branch of getSelectedFormulary and is what init writes
         * back when the selection is stale.
         */
        val NO_FORMULARY = Formulary("-1", "No Formulary Selected", "", "", null, "", "")
    }
}
