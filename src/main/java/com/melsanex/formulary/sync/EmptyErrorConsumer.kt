/*
 * Consumer that discards every Throwable passed to it, so a subscription's errors are dropped.
 */
package com.melsanex.formulary.sync

import io.reactivex.functions.Consumer

internal object EmptyErrorConsumer : Consumer<Throwable> {
    override fun accept(t: Throwable) {
        /* Intentionally empty */
    }
}
