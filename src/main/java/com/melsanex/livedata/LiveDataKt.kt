package com.melsanex.livedata

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.LiveDataReactiveStreams
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.Transformations
import io.reactivex.BackpressureStrategy
import io.reactivex.Flowable
import io.reactivex.Observable

/** Converts an RxJava [Observable] to a [LiveData] using a latest strategy. */
inline fun <T : Any> Observable<T>.liveData(): LiveData<T> {
    // LATEST keeps only the newest item while the LiveData lags, so older undelivered items are
    // dropped.
    return LiveDataReactiveStreams.fromPublisher(this.toFlowable(BackpressureStrategy.LATEST))
}

/** Converts an RxJava [Flowable] to a [LiveData]. */
inline fun <T : Any> Flowable<T>.liveData(): LiveData<T> {
    return LiveDataReactiveStreams.fromPublisher<T>(this)
}

/** Creates a new mutable [LiveData] with the given [value] set. */
inline fun <T> mutableLiveDataOf(value: T): MutableLiveData<T> {
    return MutableLiveData<T>().apply { setValue(value) }
}

/** Creates a new [LiveData] with the given [value] set. */
fun <T> liveDataOf(value: T): LiveData<T> {
    return MutableLiveData<T>().apply { setValue(value) }
}

/** Maps this [LiveData] to a new one. */
inline fun <A, B> LiveData<A>.map(noinline function: (value: A) -> B): LiveData<B> {
    return Transformations.map(this, function)
}

/** Only observes this [LiveData], when the value is different than null. */
inline fun <T> LiveData<T>.observe(owner: LifecycleOwner, crossinline observer: (value: T) -> Unit) {
    observe(owner, Observer<T> {
        // Null values are skipped, so the observer never sees a reset to null.
        if (it != null) observer(it)
    })
}

/** Zips [LiveData] elements together to pair elements of two [LiveData]s. */
fun <A, B> LiveData<A>.zip(b: LiveData<B>): LiveData<Pair<A, B>> = zipLiveData(this, b)

/** Zips [LiveData] elements together to pair elements of two [LiveData]s. */
fun <A, B> zipLiveData(a: LiveData<A>, b: LiveData<B>): LiveData<Pair<A, B>> {
    val mediator = MediatorLiveData<Pair<A, B>>()

    // Each source's latest value is kept. Once both are set, any emission pairs with the other's
    // latest value: a=1, b=x gives (1,x), then a=2 gives (2,x).
    var lastA: A? = null
    var lastB: B? = null

    // Emits a pair only once both sources have delivered a non-null value.
    fun update() {
        val localLastA = lastA
        val localLastB = lastB
        if (localLastA != null && localLastB != null)
            mediator.setValue(Pair(localLastA, localLastB))
    }

    mediator.addSource(a, Observer<A> {
        lastA = it
        update()
    })

    mediator.addSource(b, Observer<B> {
        // A null from either source stops further pairs until both are non-null again.
        lastB = it
        update()
    })

    return mediator
}
