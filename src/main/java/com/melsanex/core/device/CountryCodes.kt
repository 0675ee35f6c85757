/*
 * Holds a fixed table of 28 country names and their numeric codes, filled once in the init block
 * when the object is first used, and answers only whether a given code is in it.
 */
package com.melsanex.core.device

object CountryCodes {
    /**
     * Keyed by name, but the shown lookup reads only the values.
     */
    private val countryCodes = LinkedHashMap<String, Int>()

    init {
        countryCodes["Austria"] = 1014
        countryCodes["Belgium"] = 1023
        countryCodes["Bulgaria"] = 1036
        countryCodes["Croatia"] = 1060
        countryCodes["Republic of Cyprus"] = 1062
        countryCodes["Czech Republic"] = 1063
        countryCodes["Denmark"] = 1064
        countryCodes["Estonia"] = 1073
        countryCodes["Finland"] = 1079
        countryCodes["France"] = 1080
        countryCodes["Germany"] = 1087
        countryCodes["Greece"] = 1091
        countryCodes["Hungary"] = 1106
        countryCodes["Ireland"] = 1112
        countryCodes["Italy"] = 1114
        countryCodes["Latvia"] = 1132
        countryCodes["Lithuania"] = 1138
        countryCodes["Luxembourg"] = 1139
        countryCodes["Malta"] = 1147
        countryCodes["Netherlands"] = 1168
        countryCodes["Poland"] = 1189
        countryCodes["Portugal"] = 1190
        countryCodes["Romania"] = 1194
        countryCodes["Slovakia"] = 1210
        countryCodes["Slovenia"] = 1211
        countryCodes["Spain"] = 1216
        countryCodes["Sweden"] = 1223
        countryCodes["United Kingdom"] = 1243
    }

    @JvmStatic
    fun hasCountryCode(value: Int): Boolean {
        // Scans all values, so the lookup is linear in the entries; a code not listed, such as
        // 1000, gives false.
        return countryCodes.containsValue(value)
    }
}
