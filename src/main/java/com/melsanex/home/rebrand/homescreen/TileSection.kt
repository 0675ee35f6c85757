/*
 * Holds a section header, its navigation tiles and an expanded flag; it does not implement
 * HomeItem.
 */
package com.melsanex.home.rebrand.homescreen

import com.melsanex.core.entitlement.NavigationItem

class TileSection(val header: String, val listOfTiles: List<NavigationItem>, val expanded: Boolean)
