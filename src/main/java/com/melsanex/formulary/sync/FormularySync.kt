package com.melsanex.formulary.sync

import android.text.TextUtils
import com.melsanex.formulary.data.database.Formulary
import com.melsanex.formulary.data.database.Formulation
import com.melsanex.formulary.data.database.IgnoreFSC
import com.melsanex.formulary.data.database.Restriction
import com.melsanex.formulary.data.network.FormularyResponse
import com.melsanex.formulary.data.network.FormularyService
import com.melsanex.formulary.data.network.FormularySyncResponse
import com.melsanex.formulary.data.network.Parameters
import com.melsanex.formulary.repository.FormularyRepository
import com.melsanex.logging.EpocLogger
import com.melsanex.sync.ContentSync
import io.reactivex.Flowable
import io.reactivex.functions.Consumer
import io.reactivex.functions.Function
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.PublishSubject
import java.io.File
import java.io.InputStream

/**
 * Content sync class responsible for syncing formulary data from the remote server.
 * Data is pulled in two phases. First it pulls the meta data - codes, ignored drugs and the list of
 * formulary plans.
 *
 * Second step is to download the actual plan data, which contains formulations and restrictions.
 * Data is streamed directly from the network and inserted into the database in batches.
 */
class FormularySync(
    private val service: FormularyService,
    private val parameters: Parameters,
    private val syncFolder: File,
    private val parser: FormularyParser,
    private val repository: FormularyRepository
) : ContentSync<FormularySyncResponse> {

    /**
     * No-op until setOnSuccess is called; it also receives Unit directly when there are no plans
     * to download.
     */
    private var onSuccess: Consumer<in Unit> = EmptyResultConsumer
    private var onError: Consumer<in Throwable> = EmptyErrorConsumer

    private fun saveCodes(response: FormularySyncResponse) {
        repository.clearTimestamp()
        repository.insertCodes(response.codes)
    }

    private fun downloadPlans(plans: List<FormularyResponse>) {
        if (plans.isNotEmpty()) {
            // Duplicate formularyIds keep only their first entry, so one formulary's tables are
            // never cleared and imported twice in a run.
            val uniquePlans = plans.distinctBy { it.formularyId }
            Flowable.fromIterable(uniquePlans)
                .parallel()
                .runOn(Schedulers.io())
                .map(Function<FormularyResponse, Unit> { it ->
                    try {
                        // The catch below is inside the per-plan function, so one failing plan
                        // removes only its own formulary and the rest still run.
                        EpocLogger.debug("Formulary Plans", "url = " + it.planUrl)
                        val response = service.downloadFormulary(it.planUrl).execute()
                        if (response?.isSuccessful == true) {
                            response.body()?.let { body ->
                                repository.deleteRestrictions(listOf(it.formularyId))
                                repository.deleteFormulations(it.formularyId)
                                importFromStream(body.byteStream(), it.formularyId)
                                EpocLogger.debug(
                                    "Formulary Plans",
                                    "Saved to DB = " + it.formularyId + ".json"
                                )
                                // The cache is cleared only when exactly one plan is being
                                // downloaded.
                                if (plans.size == 1) {
                                    repository.clearCache()
                                }
                            }
                        } else {
                            // A plan whose download check fails is removed rather than left with
                            // stale data.
                            repository.deleteFormulary(it.formularyId)
                        }
                    } catch (e: Exception) {
                        EpocLogger.error(
                            "Formulary Crash",
                            "formularyId: ${it.formularyId} planID: ${it.planId} formularyName: ${it.name} planURL: ${it.planUrl}",
                            e
                        )
                        repository.deleteFormulary(it.formularyId)
                    }
                })
                .sequential()
                .subscribe(onSuccess, onError)
        } else {
            // With nothing to download, success is reported at once.
            onSuccess.accept(Unit)
        }
    }

    private fun saveIgnoredDrugs(response: FormularySyncResponse) {
        // Ids are shifted down by one, e.g. "42" is stored as "41"; a non-numeric id throws
        // NumberFormatException and aborts save.
        val ignoredFSC = response.ignoreFSCDrugsIds.map { IgnoreFSC((it.toInt() - 1).toString()) }
        repository.resetSyncState()
        repository.insertIgnoreFSCs(ignoredFSC)
    }

    private fun importFromStream(stream: InputStream, formularyId: String) {
        val publishSubject =
            PublishSubject.create<Pair<List<Formulation>, List<Restriction>>>()
        publishSubject.subscribe(
            Consumer<Pair<List<Formulation>, List<Restriction>>>
            { pair: Pair<List<Formulation>, List<Restriction>> ->
                repository.insertFormulations(pair.first)
                repository.insertRestrictions(pair.second)
            }
        )
        parser.parse(stream, formularyId, publishSubject)
    }

    /**
     * Plan ids of stored formularies that have at least one formulation.
     */
    private val planIdsWithFormulations: List<String>
        get() {
            val formularies = repository.getFormularies().blockingFirst()
            return formularies.filter {
                repository.getFormulationsByFormularyId(it.formularyId).blockingFirst().isNotEmpty()
            }.map { it.planId }
        }

    override fun download(): FormularySyncResponse {
        val response =
            service.getFormulariesAndPlans(
                parameters.userId,
                parameters.userName,
                parameters.token,
                parameters.platform
            )
                .execute()

        if (response?.isSuccessful == true) {
            response.body()?.let { return it }
        }

        throw ContentSync.DownloadFailed()
    }

    /**
     * Keeps a plan when its checksum is null or differs from the checksum of the first stored
     * formulary with that formularyId. With no stored row, the stored value is "", so any
     * non-empty checksum is kept. Any exception returns the input list unchanged.
     */
    fun filterChangedPlans(plansToDownload: List<FormularyResponse>): List<FormularyResponse> {
        try {
            val plans = ArrayList<FormularyResponse>(plansToDownload)
            val newPlansToDownload = ArrayList<FormularyResponse>()
            for (response: FormularyResponse in plans) {
                val health_plans: List<Formulary>? =
                    repository.getFormularyListByFormularyId(response.formularyId)

                var storedChecksum = ""
                if (health_plans != null && health_plans.size > 0 && health_plans[0] != null && !TextUtils.isEmpty(
                        health_plans.get(0).checksum
                    )
                ) {
                    storedChecksum = health_plans.get(0).checksum!!
                }
                if (storedChecksum == null || response.checksum == null) {
                    newPlansToDownload.add(response)
                } else if (!storedChecksum.equals(response.checksum)) {
                    newPlansToDownload.add(response)
                }
            }
            return newPlansToDownload
        } catch (ex: Exception) {
            EpocLogger.error(ex)
        }
        return plansToDownload
    }

    override fun save(source: FormularySyncResponse) {
        saveCodes(source)
        saveIgnoredDrugs(source)
        // Read before formularies are deleted, reinserted and cleared below, so it reflects plans
        // that had formulations before this sync.
        val withFormulationPlanIds = planIdsWithFormulations
        var defaultFormulary: Formulary? = null
        var plansToDownload = source.plans
        var formularies = ArrayList<Formulary>()

        for (plan: FormularyResponse in plansToDownload) {
            if (plan != null) {
                if (plan.primary != null) {
                    // Case-insensitive match; if several plans are primary, the last one wins.
                    if ("true".equals(plan.primary!!, true)) {
                        defaultFormulary =
                            Formulary(
                                plan.planId,
                                plan.name,
                                plan.contact,
                                plan.info,
                                plan.timestamp,
                                plan.checksum,
                                plan.formularyId
                            )
                    }
                }
            }
            formularies.add(
                Formulary(
                    plan.planId,
                    plan.name,
                    plan.contact,
                    plan.info,
                    plan.timestamp,
                    plan.checksum,
                    plan.formularyId
                )
            )
        }


        plansToDownload = filterChangedPlans(plansToDownload)
        val formularyPlanIds = formularies.map { it.planId }

        repository.deleteRedundantFormularies(formularyPlanIds)
        repository.insertFormularies(formularies)
        repository.clearFormularyTables()

        val timestamp = repository.getTimestamp()
        // When the server timestamp matches the stored one, or not every plan has formulations,
        // plans that already have formulations are skipped. E.g. 5 plans with 3 holding
        // formulations: only the other 2 are downloaded.
        if (source.lastUpdated.formularySyncTimestamp == timestamp
            || withFormulationPlanIds.size != formularies.size
        ) {
            plansToDownload =
                plansToDownload.filter { plan ->
                    !withFormulationPlanIds.contains(plan.planId)
                }
        }
        downloadPlans(plansToDownload)

        // Inserted again after the plan downloads have been started.
        if (defaultFormulary != null) {
            repository.insertFormulary(defaultFormulary)
        }
        // Meta is saved last, after the formulary rows and downloads.
        repository.saveMeta(source.lastUpdated)
    }

    fun setOnError(onError: Consumer<in Throwable>) {
        this.onError = onError
    }

    fun setOnSuccess(onSuccess: Consumer<in Unit>) {
        this.onSuccess = onSuccess
    }
}
