package com.melsanex

import com.melsanex.monograph3.Formulary2
import com.melsanex.core.AppPreferences
import com.melsanex.data.model.FormularyItem
import com.melsanex.data.model.HealthPlanInfo
import com.melsanex.di.AppModule
import com.melsanex.formulary.data.database.Code
import com.melsanex.formulary.data.database.Formulary
import com.melsanex.formulary.data.database.Formulation
import com.melsanex.formulary.repository.FormularyRepository
import com.melsanex.logging.EpocLogger
import io.reactivex.BackpressureStrategy
import io.reactivex.Flowable
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.Callable
import java.util.concurrent.Executors

/**
 * Loads the active formulary from the repository and stores the result in settings.
 */
class FormularyLoader(formularyRepository: FormularyRepository, settings: AppPreferences) {
    private val settings: AppPreferences = settings
    val repository: FormularyRepository = formularyRepository


    /**
     * Builds a Formulary2 from one formulary with its codes and formulations. When formularyMap is
     * non-null, each drug index also gets an entry there.
     */
    private fun loadFormulary(
        formulary: Formulary,
        codes: List<Code>,
        formulations: List<Formulation>,
        formularyMap: HashMap<Int, Formulary2.FormularyEntry>?
    ): Formulary2 {
        val formObj = Formulary2(
            formulary.planId, formulary.name,
            formulary.formularyId, null, formulary.contact, formulary.info
        )

        // A code's rank is its position in codes, so list order decides rank: the first code gets
        // rank 0.
        formObj.setCodes(codes.mapIndexed { index, code ->
            code.code to formObj.createRank(index, code.description)
        }.toMap())

        formulations.forEach {formulation ->
            formObj.putEntry(
                formulation.toDrugIndex(),
                formObj.createEntry(
                    formulation.code,
                    "",
                    formulation.multipleCoverage)
            )
            // Skipped when formularyMap is null, as it is in loadActiveFormulary.
            formularyMap?.put(
                formulation.toDrugIndex(),
                formObj.createEntry(
                    formulation.code,
                    "",
                    formulation.multipleCoverage
                )
            )
        }
        val service = Executors.newSingleThreadExecutor()
        val future = service.submit(FormularyFetcher(repository))
        service.shutdown()
        // get() blocks this thread until getIgnoredDrugIds returns. A failure there comes back as an
        // ExecutionException.
        val options = future.get()
        // The ids from getIgnoredDrugIds are passed to excludeKeys before the object is returned.
        formObj.excludeKeys(options)
        return formObj
    }

    // Converts the 1-based drug id into a 0-based entry index
    private fun Formulation.toDrugIndex() : Int = this.drugId.toInt() - 1

    private fun applyFormulary(
        form: Formulary2
    ){
        EpocLogger.debug(this, "Active Formulary = ${form.name}")
        settings.setDataState(form)
        repository.clearCache()
    }

    /**
     * Runs on the io scheduler. Any error falls back to NO_FORMULARY and is logged.
     */
    fun loadActiveFormulary(){
        repository.fetchRemoteTimestamp()
            .toFlowable(BackpressureStrategy.LATEST)
            .switchMap {
                // "-1" means there is no formulary to load
                if(it == "-1"){
                    applyFormulary(Formulary2.NO_FORMULARY)
                    Flowable.empty()
                } else {
                    repository.getFormulary(it)
                }
            }
            .subscribeOn(Schedulers.io())
            .subscribe(
                {
                    // first, second and third are the formulary, its codes and its formulations.
                    applyFormulary(loadFormulary(it.first, it.second, it.third, null))
                },
                {
                    applyFormulary(Formulary2.NO_FORMULARY)
                    EpocLogger.error(it)
                }
            )

    }

    /**
     * The formulary store of the add-formularies screen: each state the formulary sync stored, by
     * name, with its code and its plan types.
     */
    fun getHealthPlansByState(): HashMap<String, HealthPlanInfo> {
        val plans = HashMap<String, HealthPlanInfo>()
        repository.getStates().blockingFirst().forEach {
            plans[it.name] = HealthPlanInfo(it.code, repository.getStatePlanTypes(it.code).blockingFirst())
        }
        return plans
    }

    /** Every page of the formulary service's plans for the state's code and the plan type. */
    fun getFormularies(stateName: String, planType: String): ArrayList<FormularyItem> {
        val stateCode = repository.getStates().blockingFirst().firstOrNull { it.name == stateName }?.code
        val parameters = AppModule().provideParameters()
        repository.clearAllData()
        var page = 0
        var result: com.melsanex.formulary.data.network.FormularySearchResult
        val items = ArrayList<FormularyItem>()
        do {
            result = repository.searchFormularies("", stateCode, planType, ++page, parameters).blockingFirst()
            result.records.mapTo(items) { FormularyItem(it.planId, it.name) }
        } while (page < (result.metadata.pageCount.toIntOrNull() ?: 1))
        return items
    }

    /** The name of the state with this code, or "" when the formulary sync stored none. */
    fun getStateName(stateCode: String?): String =
        repository.getStates().blockingFirst().firstOrNull { it.code == stateCode }?.name ?: ""

    /** The plan ids of the formularies on the device, joined by ";". */
    fun getSelectedPlanIds(): String =
        Epoc.getInstance().getDataHandler().getAvailableFormularies().joinToString(";") { it.planId }


    class FormularyFetcher(private val formularyRepository: FormularyRepository) : Callable<List<String>> {

        override fun call(): List<String> = formularyRepository.getIgnoredDrugIds()

    }
}
