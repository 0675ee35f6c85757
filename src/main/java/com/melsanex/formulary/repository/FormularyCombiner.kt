/*
 * Packs a formulary, its code list and its formulation list into one Triple; getFormulary passes
 * it to Flowable.zip as the combining function.
 */
package com.melsanex.formulary.repository

import com.melsanex.formulary.data.database.Code
import com.melsanex.formulary.data.database.Formulary
import com.melsanex.formulary.data.database.Formulation

import io.reactivex.functions.Function3

internal object FormularyCombiner : Function3<Formulary, List<Code>, List<Formulation>, Triple<Formulary, List<Code>, List<Formulation>>> {
    override fun apply(formulary: Formulary, codes: List<Code>, formulations: List<Formulation>):
            Triple<Formulary, List<Code>, List<Formulation>> {
        return Triple(formulary, codes, formulations)
    }

}
