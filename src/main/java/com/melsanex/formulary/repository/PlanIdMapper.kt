/*
 * Maps a formulary list to its plan IDs, in order and one per entry, so the repository's init
 * check can test whether the selected ID is among them.
 */
package com.melsanex.formulary.repository

import com.melsanex.formulary.data.database.Formulary

import io.reactivex.functions.Function

internal object PlanIdMapper : Function<List<Formulary>, List<String>> {

    override fun apply(it: List<Formulary>): List<String> {
        val ids = mutableListOf<String>()
        for (formulary in it) {
            ids.add(formulary.planId)
        }
        return ids
    }
}
