/*
 * Wraps a card's JSON data as one list row of the card view type.
 */
package com.melsanex.search.results.items

import org.json.JSONObject

class CardItem(private val cardType: String, val jsonCardInfo: JSONObject) : ViewItem {

    override val viewType: Int
        get() = ViewItem.cardViewType

}
