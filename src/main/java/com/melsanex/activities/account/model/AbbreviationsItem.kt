package com.melsanex.activities.account.model

/**
 * One abbreviation row of the support abbreviations list: the abbreviation and what it stands for.
 */
class AbbreviationsItem(val abbr: String, val details: String) : AbbreviationsRecyclerItem {
    override val viewType: Int
        get() = AbbreviationsRecyclerItem.viewAbbreviation
}
