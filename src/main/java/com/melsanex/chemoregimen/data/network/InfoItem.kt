/*
 * Pairs a header string with a body string, both mutable and non-null.
 */
package com.melsanex.chemoregimen.data.network

data class InfoItem(
    var header: String,
    var body: String
)
