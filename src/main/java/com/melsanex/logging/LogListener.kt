package com.melsanex.logging

/** Interface for listening to log messages. */
interface LogListener {

    /** Receive a logged exception. */
    fun onError(e: Throwable)

    /** Receive a simple message. */
    fun onMessage(m: String)

    /** Receive a normal log message. */
    fun onLog(tag: String, message: String)
}
