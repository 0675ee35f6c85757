/*
 * Single list row wrapping a list of drug interaction items, reported with the button view type.
 */
package com.melsanex.interactioncheck.jtbd.viewmodel

class InteractionGroupItem(val otherInfoList: ArrayList<DrugInteractionItem>) : ListItem {

    override val viewType: Int get() {
        return ListItem.getButtonType()
    }

}
