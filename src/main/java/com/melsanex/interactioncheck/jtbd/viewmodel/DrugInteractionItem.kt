/*
 * List row holding one drug's id, name and text, reported with the interaction view type.
 */
package com.melsanex.interactioncheck.jtbd.viewmodel

class DrugInteractionItem(
    val drugId: Int,
    val drugName: String,
    val drugInfo: String
) : ListItem {

    override val viewType: Int get() {
        return ListItem.getInteractionType()
    }
}
