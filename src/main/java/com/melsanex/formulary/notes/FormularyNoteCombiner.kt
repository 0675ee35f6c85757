/*
 * Joins restrictions, codes and formulations into one FormularyNote per formulation, acting as the
 * zipper in FormularyNoteRepository's Flowable.zip. Formulations whose id is "-1" are dropped.
 * Each remaining formulation collects the restrictions with the same formulationId. Each
 * restriction becomes a Note, with its description looked up from the codes list. Output order
 * follows the formulations list.
 */
package com.melsanex.formulary.notes

import com.melsanex.formulary.data.database.Code
import com.melsanex.formulary.data.database.Formulation
import com.melsanex.formulary.data.sync.models.Restriction
import io.reactivex.functions.Function3

internal object FormularyNoteCombiner : Function3<List<Restriction>, List<Code>, List<Formulation>,
        List<FormularyNote>> {

    override fun apply(
        restrictions: List<Restriction>,
        codes: List<Code>,
        formulations: List<Formulation>
    ): List<FormularyNote> {
        // The formulation's code fills FormularyNote's description field.
        return formulations
            .filterNot { formulation: Formulation ->
                formulation.formulationId == "-1"
            }
            .map { formulation ->
                FormularyNote(
                    formulation.name,
                    formulation.code,
                    restrictions
                        .filter { restriction: Restriction ->
                            restriction.formulationId == formulation.formulationId
                        }
                        .map { restriction ->
                            val restrictionCode = restriction.code
                            // The first code entry matching the restriction code gives the
                            // description, so a restriction with code "R1" and no "R1" entry gets
                            // an empty description.
                            val description = codes
                                .firstOrNull { code: Code ->
                                    code.code == restrictionCode
                                }
                                ?.description
                                .orEmpty()
                            Note(
                                restrictionCode,
                                description,
                                restriction.note)
                        }
                )
            }
    }
}
