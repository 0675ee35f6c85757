package com.melsanex.sync

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers

/**
 * Downloads and saves each sync in list order off the main thread, and reports each completed
 * sync on the main thread.
 */
class CompositeSync(private val syncs: List<ContentSync<Any>>) {

    fun subscribe(onComplete: Consumer<Unit>, onError: Consumer<Throwable>): Disposable {
        return Observable.fromIterable(syncs)
                .subscribeOn(Schedulers.io())
                .map { sync -> sync.save(sync.download()) }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(onComplete, onError)
    }
}
