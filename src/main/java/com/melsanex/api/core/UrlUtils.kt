/*
 * Holds the bearer token and app version that the request interceptors read on every call. It
 * forwards host changes to a PrefixAuthInterceptor and reports whether the stored token is a live
 * JWT.
 */
package com.melsanex.api.core

import com.auth0.android.jwt.JWT
import com.melsanex.u0.a.auth.PrefixAuthInterceptor

class UrlUtils(
    private val bffServicesHostSelectionInterceptor: PrefixAuthInterceptor
) {
    /**
     * Must be assigned before updateToken is called with sendBroadcast true, or that call throws.
     */
    lateinit var accessTokenObserver: AccessTokenObserver
    var token: String = ""
        private set

    var hostName: String = ""

    var clientId: String = ""

    var appVersion : String = "-1"

    fun updateToken(token: String, sendBroadcast: Boolean) {
        storeToken(token)
        if (sendBroadcast) {
            accessTokenObserver.onTokenChanged(token)
        }
    }

    private fun storeToken(value: String) {
        this.token = value
    }

    fun setHost(host: String) {
        bffServicesHostSelectionInterceptor.setToken(host)
    }

    /**
     * Returns true only if a non-empty token parses as a JWT that is unexpired with zero leeway.
     * An empty token is first refilled from the observer, and any parse error or unassigned
     * observer yields false.
     */
    fun isTokenValid(): Boolean {
        var tokenValid = false
        try {
            if (token.isEmpty()) {
                storeToken(accessTokenObserver.accessToken)
            }
            if (token.isNotEmpty()) {
                // token is not expired
                val expired = !JWT(token).isExpired(0)
                tokenValid = expired
            }
        } catch (ignored: Throwable) {
        }
        return tokenValid
    }
}
