package com.melsanex.uiassets

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import com.melsanex.livedata.liveData
import io.reactivex.Flowable
import io.reactivex.Single
import com.melsanex.livedata.observe as observeNonNull

/**
 * RxJava streams as LiveData, through com.melsanex.livedata.
 */
object LiveDataHelper {

    fun <T : Any> toLiveData(flowable: Flowable<T>): LiveData<T> = flowable.liveData()

    fun <T : Any> fromSingle(single: Single<T>): LiveData<T> = single.toFlowable().liveData()

    fun <T> observe(liveData: LiveData<T>, owner: LifecycleOwner, observer: (T) -> Unit) {
        liveData.observeNonNull(owner, observer)
    }
}
