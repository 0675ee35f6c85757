/*
 * Pairs one page of search matches with the metadata that reports the page count.
 */
package com.melsanex.formulary.data.network

import java.util.ArrayList

data class FormularySearchResult(
    val metadata: Metadata,
    val records: ArrayList<FormularyRecord>
)
