package com.melsanex.interactioncheck.jtbd.viewmodel

/**
 * A message row (the alternative view type, which the list adapters bind as messages) that
 * carries its text.
 */
class InteractionTitleItem(val title: String, private val viewPosition : Int) : ListItem {

    override val viewType: Int get() {
        return ListItem.getAlternativeType()
    }
}
