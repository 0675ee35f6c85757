/*
 * Holds a resource name and has an acquire call returning false.
 */
package com.melsanex.livedata.idling

class NamedIdlingResource(private val resourceName: String) {

    companion object

    fun acquire(): Boolean {
        return false
    }
}
