package com.melsanex.livedata.idling

import d.s.a.a_2

class NamedIdlingResource(private val resourceName: String) : a_2 {

    companion object

    /**
     * Always returns false, whatever name was given.
     */
    override fun a(): Boolean {
        return false
    }
}
