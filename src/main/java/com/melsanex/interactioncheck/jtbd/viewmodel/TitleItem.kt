package com.melsanex.interactioncheck.jtbd.viewmodel

/**
 * Always reports the title view type, whatever viewType is passed.
 */
class TitleItem(val title : String, private val viewType : Int) : ListItem {
    override fun getViewType() : Int {
        return ListItem.getTitleType()
    }
}
