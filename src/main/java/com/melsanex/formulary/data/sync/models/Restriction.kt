/*
 * Links a restriction code and optional note to a formulation by its id.
 */
package com.melsanex.formulary.data.sync.models

data class Restriction(

    val code: String,

    val note: String?,

    val formulationId: String


)
