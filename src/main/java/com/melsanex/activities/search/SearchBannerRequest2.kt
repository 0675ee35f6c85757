/*
 * Defines the network request for the search banner, whose retry limit and timeout come from
 * shared companion values of 2 retries and 3 seconds.
 */
package com.melsanex.activities.search

import com.melsanex.net.engine.NetworkEngine

class SearchBannerRequest2(flags: Int, URL: String) : NetworkEngine.BaseRequest2(flags, URL) {

    override fun retryLimit(): Int = getRetryLimit()

    override fun timeoutSeconds(): Int = getTimeoutSeconds()

    companion object {
        private const val defaultFlags = 0x01
        private var retryLimit = 2
        private var timeoutSeconds = 3

        fun getTimeoutSeconds(): Int {
            return timeoutSeconds
        }

        fun getRetryLimit(): Int {
            return retryLimit
        }

        // Both click types return the same flag value, so button and headline clicks are not told
        // apart by type.
        fun buttonClickType(): Int {
            return defaultFlags
        }

        fun headlineClickType(): Int {
            return defaultFlags
        }
    }
}
