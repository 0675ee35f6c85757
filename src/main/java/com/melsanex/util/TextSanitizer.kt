/*
 * Cleans text into a short label: reserved characters become dashes, tabs and line breaks become
 * spaces, leading dots and dashes are stripped, and the result is cut to 140 characters. A null
 * input is returned as null.
 */
package com.melsanex.util

class TextSanitizer {
    private val maxLength = 140

    fun sanitize(text: String?): String? {
        if (text == null) {
            return text
        }
        var sanitizedText = text
            .replace(
                "[\\|\\/\\<\\>,\\\"\\{}]".toRegex(),
                "-"
            )
            .replace("[\\t\\n\\r]".toRegex(), " ")
        while (sanitizedText.endsWith("/")) {
            sanitizedText = sanitizedText.substring(
                0,
                sanitizedText.length - 1
            )
        }
        // For example, "-.a<b>" becomes "-.a-b-" above and then "a-b-" here.
        while (sanitizedText.startsWith(".") || sanitizedText.startsWith("-")) {
            sanitizedText = sanitizedText.substring(1)
        }
        return sanitizedText.substring(
            0,
            if (maxLength >= sanitizedText.length) sanitizedText.length else maxLength
        )
    }
}
