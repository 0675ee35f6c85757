/*
 * Holds one drug entry with susceptibility and nested OtherDrug rows, but unlike Drug it is not a
 * list row.
 */
package com.melsanex.antibiogram

data class Proxy(
    val id: Int?,

    val title: String?,

    val displayName: String?,

    val susceptibility: Susceptibility?,

    val suspension: String?,

    val otherDrugs: List<OtherDrug>?
)
