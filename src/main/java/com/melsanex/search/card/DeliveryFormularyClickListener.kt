/*
 * Opens the page for the formulary name that FormularyHelper returns for the header item's count
 * minus one, so a count of 1 looks up index 0.
 */
package com.melsanex.search.card

import android.view.View
import com.melsanex.monograph3.HeaderItem
import com.melsanex.util.FormularyHelper

class DeliveryFormularyClickListener(private val listener: SearchResultsAdapter.SearchListener,
                                     private val item: HeaderItem) : View.OnClickListener {
    override fun onClick(v: View) {
        val formularyName = FormularyHelper.getFormularyName(item.count - 1)

        listener.onPageOpened(formularyName)
    }
}
