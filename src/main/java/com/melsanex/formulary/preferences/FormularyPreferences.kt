package com.melsanex.formulary.preferences

import android.content.Context
import e.d.a.a.e_2
import h.a.l_2

class FormularyPreferences(context: Context) {

    private val rxPreferences: e_2 =
        e_2.a(
            context.getSharedPreferences(
                "com.melsanex.formulary.preference",
                Context.MODE_PRIVATE
            )
        )

    /**
     * Falls back to "0" when no formulary has been selected yet.
     */
    val selectedFormularyId: String
        get() = rxPreferences.e(KEY_SELECTED_FORMULARY, PLANS_DEFAULT_FORMULARY).get()

    /**
     * Falls back to 30 when no limit has been stored.
     */
    val maxFormularyCount: Int
        get() = rxPreferences.c("maxFormularyCount", MAX_FORMULARY_COUNT_DEFAULT).get()

    fun observeSelectedFormularyId(): l_2<String> {
        return rxPreferences.e(KEY_SELECTED_FORMULARY, PLANS_DEFAULT_FORMULARY).a()
    }

    fun getTimestamp(): String? {
        return rxPreferences.d("timestamp").get()
    }

    fun setMaxFormularyCount(value: Int) {
        rxPreferences.b("maxFormularyCount").set(value)
    }

    fun setSelectedFormularyId(formularyId: String) {
        rxPreferences.d(KEY_SELECTED_FORMULARY).set(formularyId)
    }

    /**
     * A null value is ignored, so the previously stored timestamp stays in place.
     */
    fun setTimestamp(value: String?) {
        value?.let { rxPreferences.d("timestamp").set(it) }
    }

    companion object {
        private const val KEY_SELECTED_FORMULARY = "formulary_selected"
        private const val PLANS_DEFAULT_FORMULARY = "0"
        private const val MAX_FORMULARY_COUNT_DEFAULT = 30
    }
}
