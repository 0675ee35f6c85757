/*
 * Mutable search state shared by searching, paging and result mapping.
 */
package com.melsanex.formulary.ui.add

data class SearchItem(
    var query: String = "",
    var stateCode: String? = null,
    var planType: String? = null,
    var page: Int = 1,
    var totalPage: Int = 1
)
