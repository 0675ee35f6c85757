/*
 * Reports a tap on a black box warning label with a drug type taken from the item's flags. It then
 * submits that item's monograph URL with the black box view.
 */
package com.melsanex.search.card

import android.view.View
import com.melsanex.monograph3.ScheduleItem

class BlackBoxWarningClickListener(private val item: ScheduleItem,
                                   private val listener: SearchResultsAdapter.SearchListener)
    : View.OnClickListener {

    /**
     * isExpanded is checked first, so an item that is both expanded and selected reports "otc".
     */
    override fun onClick(v: View) {

        // todo - Abstract/centralize Drug type?
        val drugType: String = if (item.isExpanded) {
            "otc"
        } else if (item.isSelected) {
            "altmed"
        } else {
            "rx"
        }

        listener.onLabelTapped(drugType, "Black Box Warning", "deep")
        // The index is reduced by one, so index 5 opens monograph/4.
        listener.onSearchSubmitted("epoc://rx/monograph/${item.index - 1}",
                "epoc://current?view=black_box")
    }
}
