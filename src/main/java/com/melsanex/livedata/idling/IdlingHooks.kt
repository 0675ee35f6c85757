package com.melsanex.livedata.idling

/**
 * Open hooks around an operation: [begin] acquires and [finish] releases the shared idling resource.
 */
open class IdlingHooks {

    private fun acquire() {
        IdlingResourceRegistry.acquire()
    }

    private fun release() {
        IdlingResourceRegistry.release()
    }

    /**
     * Subclasses that override begin or finish must call super, or the registry is never acquired
     * or released.
     */
    open fun begin() {
        acquire()
    }

    open fun finish() {
        release()
    }
}
