/*
 * Groups Profile, Urls and Entitlements with a mutable ArrayList of user feature toggle strings.
 */
package com.melsanex.rest.sdk.response

import java.util.ArrayList

data class AppInfoResponse(
        val profile: Profile,
        val urls: Urls,
        val entitlements: Entitlements,
        val userFeatureToggles: ArrayList<String>
)
