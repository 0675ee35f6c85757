package com.melsanex.home

import com.melsanex.Epoc
import com.melsanex.analytics3.TrackerRegistry
import com.melsanex.data.Constants
import java.util.Locale

/**
 * Tracks update analytics
 */
class UpdateAnalytics(private val analyticsTrackingManager: TrackerRegistry, private val epoc: Epoc) {

    companion object {
        /**
         * Shared by all instances. 0 means not set, and trackUpdate then leaves out build and
         * version.
         */
        private var buildNumber = 0

        fun setBuildNumber(number: Int) {
            buildNumber = number
        }
    }

    /**
     * Maps the buildNumber to the corresponding app version,
     * i.e. version = (buildVersion + 1620 - 6) / 120
     *
     *       @param  buildVersion number corresponding to the version value
     *       @return full version string
     */
    fun formatVersion(buildVersion: Double): String {
        // E.g. 798 gives 2412 / 120 = 20.1, and formatNumber turns ".1" into "10", so the result
        // is "20.10".
        val buildAsNumber = ((buildVersion + 1620 - 6) / 120).toString()
        val wholePart = String.format(Locale.US, "%.1f", buildAsNumber.toDouble()).split(".")[0]
        return "$wholePart.${formatNumber(".${buildAsNumber.split(".")[1]}")}"
    }


    /**
     * Rounds the fraction to one digit and appends the character at
     * index 4 of the given number, or 0 if the number is shorter
     */
    fun formatNumber(number: String): String {
        var c: CharSequence = "0"
        // Index 4 counts the leading dot, so this is the fourth fraction digit: ".7833" gives "3".
        if (number.length > 4) {
            c =  number.subSequence(4, 5)
        }
        // ".7833" rounds to "0.8", so the result is "8" plus "3", which is "83".
        return "${String.format(Locale.US, "%.1f", number.toDouble()).split(".")[1]}$c"
    }

    /**
     * Send an analytics call with fields containing Build Version/Number
     */
    fun trackUpdate(installStatus: String) {
        val fields: MutableMap<String, String> = mutableMapOf()
        if (buildNumber != 0) {
            fields["build"] = buildNumber.toString()
            fields["version"] = formatVersion(buildNumber.toDouble())
        }

        val previousBuildNumberStr = Constants.AppVersion.buildVersion.toString()
        fields["previous_build"] = previousBuildNumberStr
        fields["previous_version"] = Epoc.getVersionName()

        fields["download_status"] = installStatus
        fields["in_app_update"] = "True"
        analyticsTrackingManager.sendEvent("Application Updated", fields)

    }
}
