/*
 * Fills ad URL macros: idfa and configValue fetch a fresh credential and a new random cache buster
 * on every read.
 */
package com.melsanex.activities.notification

import androidx.lifecycle.ViewModel
import com.melsanex.Epoc
import com.melsanex.util.AdTemplates

open class NotificationUrlViewModel constructor(private val epoc: Epoc) : ViewModel() {

    val idfa: String
        get() = Epoc.getAuthCredentials().idfa

    private val idfaPlaceholder = "[IDFA]"

    private val cacheBusterPlaceholder = "[CACHEBUSTER]"

    val configValue: Int
        get() = AdTemplates.randomCacheBuster()

    fun substituteMacros(oldUrl: String, configValue: Int, idfa: String): String {
        var url: String = oldUrl
        // Empty URLs and the literal "null" come back unchanged. Otherwise every placeholder is
        // replaced ignoring case, so "x?id=[idfa]&cb=[CACHEBUSTER]" with "A" and 7 becomes
        // "x?id=A&cb=7".
        if (url.isNotEmpty() && url != "null") {
            if (url.contains(idfaPlaceholder, ignoreCase = true)) {
                url = url.replace(idfaPlaceholder, idfa, true)
            }
            if (url.contains(cacheBusterPlaceholder, ignoreCase = true)) {
                url = url.replace(cacheBusterPlaceholder, configValue.toString(), true)
            }
        }

        return url
    }
}
