/*
 * Splits a code into a leading token and two path parts. The paths stay empty when the code is
 * null or empty, or when the rest does not split into exactly two parts at "/".
 */
package com.melsanex.ad.blur

class CodeParser(code: String?) {

    var leadingToken: String = ""
        private set
    var primaryPath: String = ""
        private set
    var secondaryPath: String = ""
        private set

    init {
        parseCode(code)
    }

    private fun parseCode(code: String?) {
        if (code != null && code.isNotEmpty()) {
            leadingToken = code.substringBefore(" ")
            // For "X a b/c d", leadingToken is "X" and the paths become "a_b" and "c_d".
            val modifiedCode = code.substringAfter(" ").replace(" ", "_")

            val path = modifiedCode.split("/")
            if (path.size == 2) {
                primaryPath = path[0]
                secondaryPath = path[1]
            }
        }
    }
}
