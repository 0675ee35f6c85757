/*
 * Keeps a single NamedIdlingResource, built once in the companion object, and gives that same
 * instance to every getResource caller.
 */
package com.melsanex.livedata.idling

class IdlingResourceRegistry {

    companion object {
        private val RESOURCE_NAME = "IDLINGRESOURCE"
        private val resource = NamedIdlingResource(RESOURCE_NAME)

        fun getResource(): NamedIdlingResource {
            return resource
        }

        // No-op.
        fun acquire() {
        }

        // No-op.
        fun release() {
        }
    }
}
