/*
 * Suspending wrapper that hands login credentials to BffLoginRestService.validateLoginCredentials
 * and returns its result unchanged.
 */
package com.melsanex.bff

import com.melsanex.rest.sdk.rest.BffLoginRestService

class BffLoginService (private val bffLoginService: BffLoginRestService) {
    suspend fun loginBff(userName: String, password: String) =
        bffLoginService.validateLoginCredentials(userName, password)
}
