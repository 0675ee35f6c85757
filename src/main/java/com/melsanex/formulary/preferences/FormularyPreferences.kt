/*
 * Wraps a private SharedPreferences file in RxSharedPreferences to store the selected formulary
 * id, a maximum formulary count and a timestamp string. The getters read the stored value again on
 * every access. observeSelectedFormularyId emits changes written through setSelectedFormularyId.
 */
package com.melsanex.formulary.preferences

import android.content.Context
import com.f2prateek.rx.preferences2.RxSharedPreferences
import io.reactivex.Observable

class FormularyPreferences(context: Context) {

    private val rxPreferences: RxSharedPreferences =
        RxSharedPreferences.create(
            context.getSharedPreferences(
                "com.melsanex.formulary.preference",
                Context.MODE_PRIVATE
            )
        )

    /**
     * Falls back to "0" when no formulary id has been stored yet.
     */
    val selectedFormularyId: String
        get() = rxPreferences.getString(KEY_SELECTED_FORMULARY, PLANS_DEFAULT_FORMULARY).get()

    val maxFormularyCount: Int
        get() = rxPreferences.getInteger("maxFormularyCount", MAX_FORMULARY_COUNT_DEFAULT).get()

    fun observeSelectedFormularyId(): Observable<String> {
        return rxPreferences.getString(KEY_SELECTED_FORMULARY, PLANS_DEFAULT_FORMULARY).asObservable()
    }

    /**
     * No default is passed here, so an unset key yields whatever the library uses as its own
     * default.
     */
    fun getTimestamp(): String? {
        return rxPreferences.getString("timestamp").get()
    }

    fun setMaxFormularyCount(value: Int) {
        rxPreferences.getInteger("maxFormularyCount").set(value)
    }

    fun setSelectedFormularyId(formularyId: String) {
        rxPreferences.getString(KEY_SELECTED_FORMULARY).set(formularyId)
    }

    /**
     * A null value is ignored, so an existing timestamp is kept rather than cleared.
     */
    fun setTimestamp(value: String?) {
        value?.let { rxPreferences.getString("timestamp").set(it) }
    }

    companion object {
        private const val KEY_SELECTED_FORMULARY = "formulary_selected"
        private const val PLANS_DEFAULT_FORMULARY = "0"
        private const val MAX_FORMULARY_COUNT_DEFAULT = 30
    }
}
