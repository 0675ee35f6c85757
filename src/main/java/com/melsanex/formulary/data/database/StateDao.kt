/*
 * Storage contract for State rows, read reactively as a full list or by key.
 */
package com.melsanex.formulary.data.database

import io.reactivex.Flowable

interface StateDao  {
    val states : Flowable<List<State>>

    fun bulkInsert(lowlightTxnTypes: List<State>)

    fun getState(key: String) : Flowable<State>
}
