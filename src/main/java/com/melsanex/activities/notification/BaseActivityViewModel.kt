package com.melsanex.activities.notification

import androidx.lifecycle.ViewModel
import com.melsanex.Epoc
import java.util.Random

open class BaseActivityViewModel(private val epoc: Epoc) : ViewModel() {

    private val idfaPlaceholder = "[IDFA]"
    private val cacheBusterPlaceholder = "[CACHEBUSTER]"

    fun replacePlaceholders(oldUrl: String, cacheBuster: Int, idfa: String): String {
        var url = oldUrl
        // Empty input and the literal text "null" are returned unchanged.
        if (url.isNotEmpty() && url != "null") {

            // The check and the replace both ignore case, so a placeholder in other casing is
            // replaced too.
            if (url.contains(idfaPlaceholder, true)) {
                url = url.replace(idfaPlaceholder, idfa, true)
            }

            if (url.contains(cacheBusterPlaceholder, true)) {
                url = url.replace(cacheBusterPlaceholder, cacheBuster.toString(), true)
            }
        }
        return url
    }

    fun getIdfa(): String {
        Epoc.getAuthCredentials().setUserProperties(null)
        return Epoc.getAuthCredentials().idfa
    }

    /**
     * Return the next integer to use as a cache buster
     */
    fun nextCacheBuster(): Int {
        var cacheBuster: Int
        cacheBuster = Math.abs(Random().nextInt())
        return cacheBuster
    }

}
