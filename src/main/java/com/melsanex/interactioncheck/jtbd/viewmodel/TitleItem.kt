/*
 * Title row whose viewType is always the title code, whatever the constructor receives.
 */
package com.melsanex.interactioncheck.jtbd.viewmodel

class TitleItem(val title : String, viewType : Int) : ListItem {
    override val viewType: Int get() {
        return ListItem.getTitleType()
    }
}
