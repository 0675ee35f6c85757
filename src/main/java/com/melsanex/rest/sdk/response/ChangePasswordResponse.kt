/*
 * Holds a refresh token and an access token, both required non-null strings.
 */
package com.melsanex.rest.sdk.response

data class ChangePasswordResponse(val refreshToken: String,
                                  val accessToken: String)
