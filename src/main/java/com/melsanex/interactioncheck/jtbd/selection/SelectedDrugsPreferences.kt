/*
 * Persists the current drug selection as one JSON string under a single key in a private
 * SharedPreferences file. Every write goes through saveValue, which logs failures instead of
 * throwing. Removal loads, modifies and saves the whole map, so it needs no other state.
 */
package com.melsanex.interactioncheck.jtbd.selection

import android.content.Context
import com.melsanex.content.request.ComparableEntry
import com.melsanex.logging.EpocLogger
import com.melsanex.util.JsonUtils
import com.google.gson.reflect.TypeToken

class SelectedDrugsPreferences(ctx: Context) {
    object Keys {
        object keyHolder {
            const val key = "selectedDrugsDetailsList"
        }
    }

    private val context = ctx
    private val prefsName = "InteractionCheckPreferenceManager"
    private val preferences =
        context.getSharedPreferences(prefsName, Context.MODE_PRIVATE)
    /**
     * One editor is reused for all writes, and apply commits asynchronously.
     */
    private val editor = preferences.edit()

    private fun saveValue(key: String, value: String) {
        try {
            editor.putString(key, value).apply()
        } catch (e: Exception) {
            EpocLogger.error(e)
        }
    }

    fun clearSelectedDrugs() {
        // Writes an empty JSON map rather than removing the key, so later loads return an empty
        // map.
        saveValue(Keys.keyHolder.key, JsonUtils.toJson(LinkedHashMap<Int, ComparableEntry>()))
    }

    /**
     * A missing key falls back to "{}", and a null parse result falls back to a new empty map.
     */
    @Suppress("UNCHECKED_CAST")
    fun loadSelectedDrugs(): LinkedHashMap<Int, ComparableEntry> =
        JsonUtils.fromJsonType(
            preferences.getString(Keys.keyHolder.key, "{}") ?: "{}",
            SelectedDrugsTypeToken().type
        ) as LinkedHashMap<Int, ComparableEntry>? ?: LinkedHashMap()

    fun removeSelectedDrug(id: Int) {
        val list = loadSelectedDrugs()
        if (list.containsKey(id)) {
            list.remove(id)
        }
        // Saves even when id was absent, rewriting the same content.
        saveSelectedDrugs(list)
    }

    fun saveSelectedDrugs(selectedDrugsDetails: LinkedHashMap<Int, ComparableEntry>) {
        saveValue(Keys.keyHolder.key, JsonUtils.toJson(selectedDrugsDetails))
    }

    class SelectedDrugsTypeToken : TypeToken<LinkedHashMap<Int, ComparableEntry>?>()
}
