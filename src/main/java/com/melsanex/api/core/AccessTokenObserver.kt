/*
 * Supplies a stored access token and is notified when that token changes.
 */
package com.melsanex.api.core

interface AccessTokenObserver {
    val accessToken: String

    fun onTokenChanged(token: String)
}
