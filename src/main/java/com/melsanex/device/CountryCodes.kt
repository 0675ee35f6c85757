/*
 * Answers whether a number is among the values, not the keys, of a small name-to-number table
 * filled at initialization.
 */
package com.melsanex.device

object CountryCodes {
    private var codes: MutableMap<String, Int> = LinkedHashMap()

    @JvmStatic
    fun containsCode(code: Int): Boolean {
        return codes.containsValue(code)
    }

    init {
        codes = HashMap()
        codes["US"] = 10
        codes["Canada"] = 1042
    }
}
