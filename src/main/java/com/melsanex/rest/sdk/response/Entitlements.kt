/*
 * Holds mutable lists of ad package and feature names plus one service tier string.
 */
package com.melsanex.rest.sdk.response

import java.util.ArrayList

data class Entitlements(
        val adPackages: ArrayList<String>,
        val features: ArrayList<String>,
        val serviceTier: String
)
