/*
 * Reports an ad response as empty when its body references the default empty-creative GIF path.
 */
package com.melsanex.ads

class EmptyAdFilter {

    companion object {
        fun isEmptyAd(responseString: String): Boolean {
            return responseString.contains("ads/Creatives/default/empty.gif")
        }
    }
}
