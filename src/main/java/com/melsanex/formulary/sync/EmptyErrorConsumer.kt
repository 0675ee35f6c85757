package com.melsanex.formulary.sync

import h.a.x.f_2

/**
 * Default error handler, used until setOnError provides one.
 */
internal object EmptyErrorConsumer : f_2<Throwable> {
    override fun accept(t: Throwable) {
        /* Intentionally empty */
    }
}
