/*
 * Three list row kinds, each tagged with a fixed integer stateCode.
 */
package com.melsanex.uiassets.ui

enum class ListItemState(val stateCode: Int) {
    EMPTY(-1),
    ITEM(0),
    HEADER(1);

}
