package com.melsanex.sync

import com.melsanex.logging.AppLogger
import h.a.l_2
import h.a.x.h_2
import java.util.concurrent.TimeUnit

// Resubscribes after a fixed delay until maxRetries failures have been seen, then passes the error on.
class RetryWithDelay(
        private val maxRetries: Int,
        private val delayMillis: Long
) : h_2<l_2<out Throwable>, l_2<*>> {
    /**
     * Shared by every resubscription and never reset, so reusing an instance carries earlier
     * failures over.
     */
    private var attemptCount = 0

    override fun a(attempts: l_2<out Throwable>): l_2<*> {
        return attempts.n(object : h_2<Throwable, l_2<*>> {
            override fun a(throwable: Throwable): l_2<*> {
                AppLogger.error(throwable)
                // With maxRetries 3, failures one and two each wait delayMillis and retry; the
                // third is passed on.
                attemptCount++

                if (attemptCount < maxRetries) {
                    AppLogger.debug(this@RetryWithDelay, "Retrying $attemptCount")
                    return l_2.J(delayMillis, TimeUnit.MILLISECONDS)
                }
                return l_2.k(throwable)
            }
        })
    }
}
