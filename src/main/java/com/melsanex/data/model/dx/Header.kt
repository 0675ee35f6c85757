package com.melsanex.data.model.dx

/**
 * One heading level of a dx monograph section.
 */
class Header(
    val title: String
)
