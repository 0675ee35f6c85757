/*
 * Opens the page for the formulary name that FormularyHelper returns for the content item's level
 * minus one, so level 2 looks up index 1.
 */
package com.melsanex.search.card

import android.view.View
import com.melsanex.monograph3.ContentItem
import com.melsanex.util.FormularyHelper

class DosingFormularyClickListener(private val listener: SearchResultsAdapter.SearchListener,
                                   private val item: ContentItem) : View.OnClickListener {
        override fun onClick(v: View) {
            val formularyName = FormularyHelper.getFormularyName(item.level - 1)

            listener.onPageOpened(formularyName)
        }
}
