/*
 * Consumer that discards each Unit result, so a subscription's success values are dropped.
 */
package com.melsanex.formulary.sync

import io.reactivex.functions.Consumer

internal object EmptyResultConsumer : Consumer<Unit> {
    override fun accept(t: Unit) {
        /* Intentionally empty */
    }
}
