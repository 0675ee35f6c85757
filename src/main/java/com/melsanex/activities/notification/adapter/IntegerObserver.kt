package com.melsanex.activities.notification.adapter

import h.a.p
import h.a.w.c_2

abstract class IntegerObserver : p<Any> {

    override fun d(d: c_2) {
        // no-op
    }

    /**
     * Each value is cast to Int; any other type throws ClassCastException.
     */
    override fun a(t: Any) {
        onIntValue(t as Int)
    }

    override fun b(e: Throwable) {
        // no-op
    }

    override fun c() {
        // no-op
    }

    abstract fun onIntValue(value: Int)

}
