/*
 * Observer of untyped values that hands each item to onIntValue as an Int and ignores
 * subscription, errors and completion.
 */
package com.melsanex.activities.notification.adapter

import io.reactivex.Observer
import io.reactivex.disposables.Disposable

abstract class IntegerObserver : Observer<Any> {

    override fun onSubscribe(d: Disposable) {
        // no-op
    }

    override fun onNext(t: Any) {
        // A value that is not an Int makes this cast throw.
        onIntValue(t as Int)
    }

    override fun onError(e: Throwable) {
        // no-op
    }

    override fun onComplete() {
        // no-op
    }

    abstract fun onIntValue(value: Int)

}
