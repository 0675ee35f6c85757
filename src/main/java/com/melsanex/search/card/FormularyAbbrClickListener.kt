/*
 * Opens the page for the formulary name that FormularyHelper returns for the list item's subId
 * minus one, so subId 1 looks up index 0.
 */
package com.melsanex.search.card

import android.view.View
import com.melsanex.monograph3.ListItem
import com.melsanex.util.FormularyHelper

class FormularyAbbrClickListener(private val listener: SearchResultsAdapter.SearchListener,
                                 private val item: ListItem) : View.OnClickListener {
    override fun onClick(v: View) {
        val formularyName = FormularyHelper.getFormularyName(item.subId - 1)

        listener.onPageOpened(formularyName)
    }
}
