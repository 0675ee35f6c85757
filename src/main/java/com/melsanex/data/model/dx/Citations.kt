package com.melsanex.data.model.dx

/**
 * The references of a dx monograph: its articles and its online references.
 */
class Citations(
    val articles: List<Article>,
    val onlineRefs: List<Any>?
)
