/*
 * Builds a dosing calculator URL from the dose item's drug name, dosage forms, calculator dose
 * info and title. It opens that URL through the listener and then logs a debug line.
 */
package com.melsanex.search.card

import android.view.View
import com.melsanex.logging.EpocLogger
import com.melsanex.search.results.items.DrugDoseItem

class DosingCalculatorClickListener(private val item: DrugDoseItem,
                                    private val listener: SearchResultsAdapter.SearchListener) : View.OnClickListener {
    override fun onClick(v: View) {
        // The from parameter is always the fixed value Adult+Dosing.
        val epocCalcDosing = "epoc://calc/DOSING?drugname=${item.drugName}&dosing=${item.dosageForms}&subtitle=${item.doseInfoForCalc}&from=Adult+Dosing&drugTitle=${item.title}"
        listener.onMonographOpened(epocCalcDosing)
        EpocLogger.debug("SearchFragment. should go to Dosing Calculator")
    }
}
