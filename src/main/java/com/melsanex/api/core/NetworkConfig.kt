/*
 * Holds the base URL that both Retrofit builders in NetworkModule start from.
 */
package com.melsanex.api.core

data class NetworkConfig(
    val baseUrl: String
)
