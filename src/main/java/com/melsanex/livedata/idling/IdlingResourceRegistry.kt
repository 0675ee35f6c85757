package com.melsanex.livedata.idling

import d.s.a.a_2

class IdlingResourceRegistry {

    companion object {
        private val RESOURCE_NAME = "IDLINGRESOURCE"
        /**
         * Created once with the companion, so getResource always returns this same instance.
         */
        private val resource = NamedIdlingResource(RESOURCE_NAME)

        fun getResource(): a_2 {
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
