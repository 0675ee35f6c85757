/*
 * Groups a drug id with its formulations and a multiple-coverages flag.
 */
package com.melsanex.formulary.data.sync.models

data class DrugFormulation(

        val drugId: String,

        val multipleCoverages: Boolean,

        val formulations: List<Formulation>
)
