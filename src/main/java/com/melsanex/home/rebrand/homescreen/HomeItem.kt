/*
 * Common contract for home screen rows, each of which supplies an integer viewType.
 */
package com.melsanex.home.rebrand.homescreen

interface HomeItem {
    companion object Sentinel
    val viewType: Int
}
