/*
 * Storage contract for IgnoreFSC rows: bulk insert, read all, delete all.
 */
package com.melsanex.formulary.data.database

interface IgnoreFSCDao {

    fun bulkInsert(codes: List<IgnoreFSC>)

    val drugIds: List<IgnoreFSC>

    fun deleteAll()
}
