/*
 * Wraps AccessRestService, passing each argument unchanged and returning whatever the rest call
 * returns.
 */
package com.melsanex.bff

import com.melsanex.rest.sdk.rest.AccessRestService

class AccessTokenService(
    private val accessRestService: AccessRestService
) {
    suspend fun fetchAccessToken(
        userPackageName: String, fwAccessToken: String
    ) = accessRestService.updateAccessToken(userPackageName, fwAccessToken)

    /**
     * Not suspending; delegates to fetchAccessToken on the rest service.
     */
    fun requestAccessToken(
        userId: String, refreshToken: String
    ) = accessRestService.fetchAccessToken(userId,refreshToken)
}
