package com.melsanex.logging

import android.util.Log

/** Simple wrapper for the Android logger. */
object EpocLogger {

    /** Whether messages are written to the Android log. */
    @JvmStatic
    var enabled: Boolean = false

    /** Listener for when logging occurs. */
    @JvmStatic
    var listener: LogListener? = null

    /** Returns a tag that can be used in logging by extracting it from the message source. */
    private fun tagFor(src: Any): String {
        return if (src is Class<*>) {
            // Class sources become "Name - "; any other source uses its toString() as the tag.
            src.getSimpleName() + " - "
        } else {
            src.toString()
        }
    }

    /** Debug-level log message. */
    @JvmStatic
    fun debug(src: Any, message: String) {
        log(Log.DEBUG, message, tagFor(src), null)
    }

    /** Debug-level log message with accompanying exception. */
    @JvmStatic
    fun debug(src: Any, message: String, tr: Throwable) {
        log(Log.DEBUG, message, tagFor(src), tr)
    }

    /** Debug-level log message. */
    @JvmStatic
    fun debug(message: String) {
        // Without a source the tag is always "Medref".
        log(Log.DEBUG, message, "Medref", null)
    }

    /** Debug-level log message with accompanying exception. */
    @JvmStatic
    fun debug(message: String, tr: Throwable) {
        log(Log.DEBUG, message, "Medref", tr)
    }

    /** Error-level log message. */
    @JvmStatic
    fun error(src: Any, message: String) {
        log(Log.ERROR, message, tagFor(src), null)
    }

    /** Error-level log message with accompanying exception. */
    @JvmStatic
    fun error(src: Any, message: String, tr: Throwable) {
        log(Log.ERROR, message, tagFor(src), tr)
    }

    /** Error-level log message. */
    @JvmStatic
    fun error(message: String) {
        log(Log.ERROR, message, "Medref", null)
    }

    /** Error-level log message with accompanying exception. */
    @JvmStatic
    fun error(message: String, tr: Throwable) {
        log(Log.ERROR, message, "Medref", tr)
    }

    /** Error-level log message with accompanying exception with no description. */
    @JvmStatic
    fun error(tr: Throwable) {
        // Logs the exception with an empty message.
        error("", tr)
    }

    /** Info-level log message. */
    @JvmStatic
    fun info(src: Any, message: String) {
        log(Log.INFO, message, tagFor(src), null)
    }

    /** Info-level log message. */
    @JvmStatic
    fun info(message: String) {
        log(Log.INFO, message, "Medref", null)
    }

    /** Inner log helper for simple messages and those with exceptions. */
    private fun log(level: Int, message: String, tag: String, e: Throwable?) {
        // The listener gets either onLog or onError, never both. With an exception, level is
        // ignored: the Android log uses Log.e, and the listener gets only the exception, not tag
        // or message.
        if (null == e) {
            // enabled controls only the Android log; the listener is called whether or not it is
            // set.
            if (enabled) {
                Log.println(level, tag, message)
            }
            if (null != listener) {
                listener!!.onLog(tag, message)
            }
        } else {
            if (enabled) {
                Log.e(tag, message, e)
            }
            if (null != listener) {
                listener!!.onError(e)
            }
        }
    }

    /** Passes a message directly to the listener. */
    @JvmStatic
    fun reportMessage(message: String) {
        // Goes only to the listener and is never written to the Android log.
        if (null != listener) {
            listener!!.onMessage(message)
        }
    }

    /** Verbose-level log message. */
    @JvmStatic
    fun verbose(src: Any, message: String) {
        log(Log.VERBOSE, message, tagFor(src), null)
    }

    /** Verbose-level log message. */
    @JvmStatic
    fun verbose(message: String) {
        log(Log.VERBOSE, message, "Medref", null)
    }

    /** Warn-level log message. */
    @JvmStatic
    fun warn(src: Any, message: String) {
        log(Log.WARN, message, tagFor(src), null)
    }

    /** Warn-level log message. */
    @JvmStatic
    fun warn(message: String) {
        log(Log.WARN, message, "Medref", null)
    }
}
