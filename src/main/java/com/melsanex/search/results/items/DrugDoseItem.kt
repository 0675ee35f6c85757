/*
 * Carries a dose row's title and display text, plus the dose, drug name and dosage form strings
 * kept for calculation, and a calculation flag.
 */
package com.melsanex.search.results.items

class DrugDoseItem(
        val title: String,
        val textToDisplay: String,
        val doseInfoForCalc: String,
        val drugName: String,
        val dosageForms: String,
        private val selected: Boolean,
        val isCalcEnabled: Boolean,
        private val position: Int) : ViewItem {

    override val viewType: Int
        get() = ViewItem.drugDoseViewType
}
