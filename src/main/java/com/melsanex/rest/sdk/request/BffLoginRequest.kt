/*
 * Login credentials made of an email and a password, both mutable non-null strings.
 */
package com.melsanex.rest.sdk.request

data class BffLoginRequest(
    var email: String,
    var password: String)
