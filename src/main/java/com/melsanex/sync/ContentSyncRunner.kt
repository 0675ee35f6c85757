/*
 * Runs every ContentSync in list order on the io scheduler, downloading each one and then saving
 * its value, and retries the whole list after a failure. start logs errors itself, while
 * startWithErrorHandler hands them to the caller. Both build a fresh chain through
 * createSyncChain, so each call gets its own retry counter.
 */
package com.melsanex.sync

import com.melsanex.logging.EpocLogger
import io.reactivex.Observable
import io.reactivex.functions.Consumer
import io.reactivex.functions.Function
import io.reactivex.schedulers.Schedulers

class ContentSyncRunner(private val contents: List<ContentSync<Any>>) {

    fun start() {
        // This consumer runs once per saved content, so "Completed" is logged after each save, not
        // once at the end.
        createSyncChain().subscribe(object : Consumer<Unit> {
            override fun accept(t: Unit) {
                EpocLogger.debug(this@ContentSyncRunner, "Completed")
            }
        }, object : Consumer<Throwable> {
            override fun accept(t: Throwable) {
                EpocLogger.debug(this@ContentSyncRunner, "Error")
                EpocLogger.error(t)
            }
        })
    }

    fun startWithErrorHandler(onError: Consumer<in Throwable>) {
        createSyncChain().subscribe(object : Consumer<Unit> {
            override fun accept(t: Unit) {
                EpocLogger.debug(this@ContentSyncRunner, "Completed")
            }
        }, onError)
    }

    private fun createSyncChain(): Observable<Unit> {
        return Observable.fromIterable(contents)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .map(object : Function<ContentSync<Any>, Pair<ContentSync<Any>, Any>> {
                    override fun apply(module: ContentSync<Any>): Pair<ContentSync<Any>, Any> {
                        EpocLogger.debug(this@ContentSyncRunner, "Downloading...")

                        return Pair(module, module.download())
                    }
                })
                // delayError: what was downloaded before a later sync failed is still saved
                .observeOn(Schedulers.io(), true)
                .map(Function { (first, second) ->
                    EpocLogger.debug(this@ContentSyncRunner, "Saving to db...")
                    first.save(second)
                })
                .retryWhen(RetryWithDelay(3, 5000))
    }
}
