package com.melsanex.activities.startup.firsttime

/**
 * Exists so INIT_DONE maps to a handler rather than to null.
 */
class InitDoneHandler : ActionHandler() {
    override fun handle(message: String?) {
        // Nothing to do once init is done.
    }
}
