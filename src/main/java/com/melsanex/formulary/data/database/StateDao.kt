package com.melsanex.formulary.data.database

import h.a.e_2

interface StateDao  {
    val states : e_2<List<State>>

    /**
     * Despite the parameter name, this takes State rows to insert.
     */
    fun bulkInsert(lowlightTxnTypes: List<State>)

    fun getState(key: String) : e_2<State>
}
