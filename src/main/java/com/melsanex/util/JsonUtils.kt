/*
 * Wraps one shared Gson instance so callers can parse and serialise JSON without handling
 * exceptions. A parse failure is logged and gives null, and a JsonSyntaxException while
 * serialising gives "{}".
 */
package com.melsanex.util

import com.melsanex.logging.EpocLogger
import com.google.gson.Gson
import com.google.gson.JsonSyntaxException
import java.lang.reflect.Type

object JsonUtils {
    private val gson: Gson = Gson()
    fun <T> fromJson(sText: String, destinationClass: Class<T>): T? {
        var result: T? = null
        try {
            // Blank input returns null without calling Gson; the text is first trimmed of leading
            // and trailing characters at or below a space.
            if (!StringUtils2.isBlank(sText)) {
                result = gson.fromJson(sText.trim { it <= ' ' }, destinationClass)
            }
        } catch (e: Exception) {
            EpocLogger.error(e)
        }
        return result
    }

    /**
     * Takes a Type instead of a Class, so generic targets such as typed lists can be parsed; it
     * follows the same blank and failure rules as fromJson.
     */
    fun <T> fromJsonType(source: String, type: Type): T? {
        var result: T? = null
        try {
            if (!StringUtils2.isBlank(source)) {
                result = gson.fromJson(source.trim { it <= ' ' }, type)
            }
        } catch (e: Exception) {
            EpocLogger.error(e)
        }
        return result
    }

    fun toJson(obj: Any): String {
        var result: String
        try {
            result = gson.toJson(obj)
        } catch (e: JsonSyntaxException) {
            result = "{}"
            EpocLogger.error(e)
        }
        return result
    }
}
