/*
 * Carries a search banner response as the success event that SearchBannerTask posts.
 */
package com.melsanex.core.sonicresult

import com.melsanex.rest.sdk.response.SearchBannerResponse

class SonicSearchResult(val response: SearchBannerResponse) : SonicResponse()
{

}
