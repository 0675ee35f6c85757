/*
 * Adapts Flowable and Single through LiveDataReactiveStreams, and wraps observers behind a null
 * check.
 */
package com.melsanex.uiassets

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.LiveDataReactiveStreams
import androidx.lifecycle.Observer
import io.reactivex.Flowable
import io.reactivex.Single

/**
 * RxJava streams as LiveData, and observation that skips null values.
 */
object LiveDataHelper {

    /**
     * Each call makes a new LiveData over the given Flowable.
     */
    fun <T> toLiveData(flowable: Flowable<T>): LiveData<T> = LiveDataReactiveStreams.fromPublisher(flowable)

    /**
     * The Single becomes a one-item Flowable, so this LiveData gets at most one value.
     */
    fun <T> fromSingle(single: Single<T>): LiveData<T> = LiveDataReactiveStreams.fromPublisher(single.toFlowable())

    fun <T> observe(liveData: LiveData<T>, owner: LifecycleOwner, observer: (T) -> Unit) {
        liveData.observe(owner, Observer { if (it != null) observer(it) })
    }
}
