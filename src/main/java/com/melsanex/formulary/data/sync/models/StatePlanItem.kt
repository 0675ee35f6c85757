/*
 * Groups a state's name and code with a list of plan types.
 */
package com.melsanex.formulary.data.sync.models

data class StatePlanItem(
    val stateName: String, val stateCode: String,
    val plantypes: List<PlanType>
)
