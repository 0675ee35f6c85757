/*
 * Delegates app-info lookups to AppInfoRestService: a suspending call by package name and a
 * non-suspending call by user id.
 */
package com.melsanex.bff

import com.melsanex.rest.sdk.rest.AppInfoRestService

class AppInfoService(private val appInfoRestService: AppInfoRestService) {
    suspend fun fetchAppInfo(userPackageName: String) =
        appInfoRestService.appInfo(userPackageName)
    fun requestAppInfo(userId: String) =
        appInfoRestService.requestAppInfo(userId)

}
