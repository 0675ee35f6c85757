/*
 * Wraps one API key string in an immutable value compared by content.
 */
package com.melsanex.chemoregimen.data.network

data class ChemoParams(val apiKey: String)
