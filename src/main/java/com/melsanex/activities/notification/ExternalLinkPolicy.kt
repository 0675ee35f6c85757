package com.melsanex.activities.notification

/**
 * Encapsulates logic dealing with the URL term that will be used to
 * signal that a link should open in an external browser.
 */
class ExternalLinkPolicy {

    companion object {

        @JvmStatic
        val marker = "shouldloadlinksexternal=1"

        /**
         * Returns true if the given URLis marked as requiring an external
         * browser; returns false if marker is not present.
         *
         * @param url the URL to check for the marker; may be empty or null.
         * @return true if the marker is present within the URL string.
         */
        @JvmStatic
        fun containsMarker(url: String?): Boolean {
            // The match ignores case, so "ShouldLoadLinksExternal=1" also counts; a null URL gives
            // false.
            return url?.contains(marker, true) ?: false
        }

        /**
         * Removes the marker text from the given URL, and returns the
         * resulting string. The original link will be returned if no maker text
         * found; an empty string is returned if the URL is null.
         *
         * @param url the URL to check for the marker; may be empty or null.
         * @return the stripped result.
         */
        @JvmStatic
        fun stripMarker(url: String?): String {
            if (url == null) {
                return ""
            }

            var result = url
            // E.g. "a?shouldloadlinksexternal=1&b=2" becomes "a?&b=2", then "a?b=2";
            // "a?shouldloadlinksexternal=1" ends as "a".
            if (url.contains(marker, true)) {
                // ignore case
                result = url.replace(marker, "", true)

                // cleanup escaping for things left dangling for other items
                result = result.replace("?&", "?", false)
                result = result.replace("&&", "&", false)
                // Spaces are removed from the whole URL, not only near the marker.
                result = result.replace(" ", "", false) // for all occurrences
                // Only one trailing "&" or "?" is trimmed.
                if (result.endsWith("&", true) || result.endsWith("?", true)) { // clean up any ending chars
                    // now trim last char
                    result = result.substring(0, result.length - 1)
                }

            }

            return result
        }
    }
}
