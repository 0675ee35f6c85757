/*
 * Pairs a response type string with an integer text id.
 */
package com.melsanex.accountcreation.net

data class ErrorDisplayResponse(
        val responseType: String,
        val responseTextId: Int)
