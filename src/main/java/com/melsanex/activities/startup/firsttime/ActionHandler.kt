/*
 * Declares the single handle call, which takes a nullable message string, that the handlers
 * implement.
 */
package com.melsanex.activities.startup.firsttime

abstract class ActionHandler {
    abstract fun handle(message: String?)
}
