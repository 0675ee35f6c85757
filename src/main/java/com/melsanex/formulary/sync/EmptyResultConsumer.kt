package com.melsanex.formulary.sync

import h.a.x.f_2

/**
 * Default success handler, used until setOnSuccess provides one.
 */
internal object EmptyResultConsumer : f_2<Unit> {
    override fun accept(t: Unit) {
        /* Intentionally empty */
    }
}
