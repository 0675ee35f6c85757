/*
 * Fixed agent string built once, with the Android release version quoted inside.
 */
package com.melsanex.core.device

object UserAgent {

    @JvmField
    val userAgent: String = "- \"15 ${android.os.Build.VERSION.RELEASE}\" "
}
