/*
 * Groups string keys under integer set ids and creates each set on first add; a duplicate key is
 * ignored, and an unknown id contains nothing.
 */
package com.melsanex.util

import java.util.HashMap
import java.util.HashSet

class IdSetStore {
    private val sets: MutableMap<Int, HashSet<String>> = HashMap()

    fun add(setId: Int, key: String) {
        var set = sets[setId]
        if (set == null) {
            set = HashSet()
            sets[setId] = set
        }
        set.add(key)
    }

    fun contains(setId: Int, key: String): Boolean {
        val set = sets[setId]
        return set != null && set.contains(key)
    }
}
