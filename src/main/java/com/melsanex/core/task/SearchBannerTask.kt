/*
 * Binds AdStreamTask to the search banner request type, so run reads the SearchBannerRequest
 * extra. Outcomes are wrapped as SonicErrorResult or SonicSearchResult for the event bus.
 */
package com.melsanex.core.task

import com.melsanex.core.sonicresult.SonicErrorResult
import com.melsanex.core.sonicresult.SonicResponse
import com.melsanex.core.sonicresult.SonicResult
import com.melsanex.core.sonicresult.SonicSearchResult
import com.melsanex.core.sonictask.SonicTaskEnvironment
import com.melsanex.rest.sdk.errors.RemoteAPIServiceException
import com.melsanex.rest.sdk.request.OpenAdStreamRequestType
import com.melsanex.rest.sdk.response.BaseResponse
import com.melsanex.rest.sdk.response.SearchBannerResponse

class SearchBannerTask constructor(
    sonicTaskEnvironment: SonicTaskEnvironment
) : AdStreamTask(sonicTaskEnvironment, OpenAdStreamRequestType.SEARCH_BANNER_MESSAGE) {

  override fun buildErrorResult(error: RemoteAPIServiceException): SonicResult {
    return SonicErrorResult(error)
  }

  override fun buildResponseResult(response: BaseResponse): SonicResponse {
    // Any response that is not a SearchBannerResponse throws ClassCastException here, inside the
    // UI-thread block.
    return SonicSearchResult(response as SearchBannerResponse)
  }

}
