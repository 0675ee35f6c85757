package com.melsanex.activities.account.model

/**
 * The letter heading that starts each group of the support abbreviations list.
 */
class AbbreviationsHeaderItem(val header: String) : AbbreviationsRecyclerItem {
    override val viewType: Int
        get() = AbbreviationsRecyclerItem.viewHeader
}
