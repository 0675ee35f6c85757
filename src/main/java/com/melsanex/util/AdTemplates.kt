/*
 * Fills ad HTML by swapping the [IDFA] and [CACHEBUSTER] placeholders, the latter with a new
 * random number on each call.
 */
package com.melsanex.util

import java.util.Random

class AdTemplates {
    companion object AdTemplateHelper {
        fun randomCacheBuster(): Int {
            return Math.abs(Random().nextInt())
        }

        /**
         * A null idfa removes the [IDFA] placeholder; matching is case-sensitive.
         */
        fun replaceAdPlaceholders(html: String, idfa: String?): String {
            return html
                .replace("[IDFA]", idfa ?: "", false)
                .replace(
                    "[CACHEBUSTER]",
                    randomCacheBuster().toString(),
                    false
                )
        }
    }
}
