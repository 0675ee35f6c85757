/*
 * Callback contract for reporting which news tab is selected, by its name and position.
 */
package com.melsanex.pages.covid.callbacks

interface NewsTabListener {
    fun onTabChanged(tabName: String, position: Int)
}
