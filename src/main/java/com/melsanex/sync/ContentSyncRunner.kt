package com.melsanex.sync

import com.melsanex.logging.AppLogger
import h.a.e0.a_2
import h.a.l_2
import h.a.x.f_2
import h.a.x.h_2

/**
 * Each module is downloaded and then saved, one module at a time, in list order.
 */
class ContentSyncRunner(private val contents: List<ContentSync<Any>>) {

    fun start() {
        createSyncChain().C(object : f_2<Unit> {
            override fun accept(t: Unit) {
                AppLogger.debug(this@ContentSyncRunner, "Completed")
            }
        }, object : f_2<Throwable> {
            override fun accept(t: Throwable) {
                AppLogger.debug(this@ContentSyncRunner, "Error")
                AppLogger.error(t)
            }
        })
    }

    /**
     * Same chain as start, but errors reach only onError and are not logged here.
     */
    fun startWithErrorHandler(onError: f_2<in Throwable>) {
        createSyncChain().C(object : f_2<Unit> {
            override fun accept(t: Unit) {
                AppLogger.debug(this@ContentSyncRunner, "Completed")
            }
        }, onError)
    }

    private fun createSyncChain(): l_2<Unit> {
        return l_2.s(contents)
                .F(a_2.c())
                .v(a_2.c())
                .u(object : h_2<ContentSync<Any>, Pair<ContentSync<Any>, Any>> {
                    override fun a(module: ContentSync<Any>): Pair<ContentSync<Any>, Any> {
                        AppLogger.debug(this@ContentSyncRunner, "Downloading...")

                        // The module travels with its data so save runs on the module that
                        // downloaded it.
                        return Pair(module, module.download())
                    }
                })
                .v(a_2.c())
                .u(h_2 { (first, second) ->
                    AppLogger.debug(this@ContentSyncRunner, "Saving to db...")
                    first.save(second)
                })
                .y(RetryWithDelay(3, 5000))
    }
}
