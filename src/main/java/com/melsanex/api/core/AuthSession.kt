/*
 * Contract for a session that exposes a token and whether it is valid.
 */
package com.melsanex.api.core

interface AuthSession {
    val token: String
    val isValid: Boolean
}
