package com.melsanex.interactioncheck.jtbd.viewmodel

/**
 * Collects all other-info drugs into one GROUP row placed after the categories.
 */
class InteractionGroupItem(val otherInfoList: ArrayList<DrugInteractionItem>) : ListItem {

    override fun getViewType(): Int {
        return ListItem.ViewType.GROUP
    }

}
