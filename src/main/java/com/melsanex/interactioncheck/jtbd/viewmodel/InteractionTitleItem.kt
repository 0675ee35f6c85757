package com.melsanex.interactioncheck.jtbd.viewmodel

/**
 * A list row with the TITLE view type that carries a heading string.
 */
class InteractionTitleItem(val title: String, private val viewPosition : Int) : ListItem {

    override val viewType: Int get() {
        return ListItem.ViewType.TITLE
    }
}
