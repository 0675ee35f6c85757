/*
 * Describes one formulation; restrictions maps string keys to values that may be null.
 */
package com.melsanex.formulary.data.sync.models

data class Formulation(

        val id: String,

        val name: String?,

        val code: String,

        val restrictions: Map<String, String?>,

        val strength: String?,
)
