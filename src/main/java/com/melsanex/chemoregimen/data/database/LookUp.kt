/*
 * Room lookup row keyed by lookUpID; LookUpDao filters rows by the key column.
 */
package com.melsanex.chemoregimen.data.database

import androidx.room.Entity

@Entity(primaryKeys = ["lookUpID"])
data class LookUp(
    val lookUpID: Int,
    val key: Int,
    val refId: Int,
    val name: String,
    val posWordByChar: Int,
    val splittedString: String
) {

}
