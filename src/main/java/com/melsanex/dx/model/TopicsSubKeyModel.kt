/*
 * Holds a URI and its content as integers nested three lists deep.
 */
package com.melsanex.dx.model

class TopicsSubKeyModel(
    val uri: String, val content: List<List<List<Int>>>
)
