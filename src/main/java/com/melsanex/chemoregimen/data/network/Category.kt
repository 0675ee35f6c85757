/*
 * Holds a category's id, name and active flag in mutable fields.
 */
package com.melsanex.chemoregimen.data.network

data class Category(
    var id: String,
    var name: String,
    var active: Boolean
)
