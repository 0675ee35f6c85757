/*
 * Supplies the retry policy for ContentSyncRunner's retryWhen. Each upstream error is logged and
 * counted, then answered either with a timer, whose tick makes retryWhen resubscribe, or with the
 * error itself, which ends the stream.
 */
package com.melsanex.sync

import com.melsanex.logging.EpocLogger
import io.reactivex.Observable
import io.reactivex.functions.Function
import java.util.concurrent.TimeUnit

// Resubscribes after a fixed delay until maxRetries failures have been seen, then passes the error on.
class RetryWithDelay(
        private val maxRetries: Int,
        private val delayMillis: Long
) : Function<Observable<out Throwable>, Observable<*>> {
    /**
     * Counts every error seen by this instance and is never reset; with maxRetries 3, the first
     * and second errors retry after the delay and the third fails.
     */
    private var attemptCount = 0

    override fun apply(attempts: Observable<out Throwable>): Observable<*> {
        return attempts.flatMap(object : Function<Throwable, Observable<*>> {
            override fun apply(throwable: Throwable): Observable<*> {
                EpocLogger.error(throwable)
                attemptCount++

                if (attemptCount < maxRetries) {
                    EpocLogger.debug(this@RetryWithDelay, "Retrying $attemptCount")
                    return Observable.timer(delayMillis, TimeUnit.MILLISECONDS)
                }
                return Observable.error<Any>(throwable)
            }
        })
    }
}
