/*
 * Immutable pair of current and new password strings, and data class equality compares both.
 */
package com.melsanex.rest.sdk.request

data class ChangePasswordRequest(val currentPassword: String, val newPassword: String)
