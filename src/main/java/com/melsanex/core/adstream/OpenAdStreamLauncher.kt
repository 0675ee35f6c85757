/*
 * Starts the ad stream service for a search banner request. Both the Intent action and the extra
 * key are set to the SEARCH_BANNER_MESSAGE name, so the receiving side can find the request by
 * request type.
 */
package com.melsanex.core.adstream

import android.content.Context
import android.content.Intent
import com.melsanex.core.service.OpenAdStreamService
import com.melsanex.rest.sdk.request.OpenAdStreamRequestType
import com.melsanex.rest.sdk.request.SearchBannerRequest

class OpenAdStreamLauncher(private val context: Context ) {

  private fun startAdStreamService(intent: Intent) {
    context.startService(intent)
  }

  fun launchSearchBanner(searchBannerRequest: SearchBannerRequest) {
    val intent = Intent(context, OpenAdStreamService::class.java)
    intent.action = OpenAdStreamRequestType.SEARCH_BANNER_MESSAGE.name
    // This key is the same one that SonicTaskEnvironmentImpl.getRequest reads back: the name of
    // the request-type enum constant.
    intent.putExtra(OpenAdStreamRequestType.SEARCH_BANNER_MESSAGE.name, searchBannerRequest)
    startAdStreamService(intent)
  }

}
