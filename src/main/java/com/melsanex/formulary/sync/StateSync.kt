/*
 * Implements ContentSync for the state-to-plan mapping. download fetches the mapping synchronously
 * with the user's credentials, and save stores it as State and PlanType rows through the
 * repository.
 */
package com.melsanex.formulary.sync

import com.melsanex.formulary.data.database.State
import com.melsanex.formulary.data.network.FormularyService
import com.melsanex.formulary.data.network.Parameters
import com.melsanex.formulary.data.sync.models.StatePlanItem
import com.melsanex.formulary.repository.FormularyRepository
import com.melsanex.logging.EpocLogger
import com.melsanex.sync.ContentSync

class StateSync(
    private val service: FormularyService,
    private val parameters: Parameters,
    private val repository: FormularyRepository
) : ContentSync<List<StatePlanItem>> {
    override fun save(source: List<StatePlanItem>) {
        saveStates(source)
    }

    override fun download(): List<StatePlanItem> {
        val response =
            service.getStateToPlanMapping(
                parameters.userId,
                parameters.userName,
                parameters.token,
                parameters.platform
            )
                .execute()

        // A null response, an unsuccessful status or a null body all end in DownloadFailed.
        if (response?.isSuccessful == true) {
            response.body()?.let { return it }
        }

        throw ContentSync.DownloadFailed()
    }

    private fun saveStates(source: List<StatePlanItem>) {
        EpocLogger.debug(this, "Saving $source")
        val states =
            source.map { item ->
                State(name = item.stateName, code = item.stateCode)
            }.toMutableList()

        // A pseudo-state with code ALL is prepended at index 0, and it gets no plan types below.
        states.add(0, State(name = "All States", code = "ALL"))
        repository.insertStates(states)

        val planTypes = mutableListOf<com.melsanex.formulary.data.database.PlanType>()
        // Plan types are flattened across all states, and each row is keyed by its parent's state
        // code. For example, two states with 3 and 2 plan types give 3 stored states and 5 plan
        // type rows.
        source.forEach { parent ->
            val stateCode = parent.stateCode
            parent.plantypes.map {
                com.melsanex.formulary.data.database.PlanType(stateCode = stateCode, planType = it.type)
            }.apply {
                planTypes.addAll(this)
            }
        }
        repository.insertPlanTypes(planTypes)
    }
}
