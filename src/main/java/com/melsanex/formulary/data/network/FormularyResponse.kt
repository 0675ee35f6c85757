/*
 * Describes one plan in the sync payload; contact, info, timestamp, primary and checksum may be
 * null.
 */
package com.melsanex.formulary.data.network

data class FormularyResponse(
    val planId: String,
    val name: String,
    val contact: String?,
    val info: String?,
    val formularyId: String,
    val planUrl: String,
    val timestamp: Long?,
    val primary: String?,
    val checksum: String?
)
