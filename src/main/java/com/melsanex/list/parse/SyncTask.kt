/*
 * Each per-environment sync task implements this contract, and run may throw to its caller.
 */
package com.melsanex.list.parse

interface SyncTask {

    @Throws(Exception::class)
    abstract fun run()
}
