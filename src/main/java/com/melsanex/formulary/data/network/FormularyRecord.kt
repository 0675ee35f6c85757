/*
 * Holds the plan id and name of one plan returned by a search.
 */
package com.melsanex.formulary.data.network

data class FormularyRecord(
    val planId: String,
    val name: String
)
