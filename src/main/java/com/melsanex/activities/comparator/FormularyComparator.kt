/*
 * Sorts drug list items by the formulary rank of each item's code, lowest first; items of equal
 * rank fall through to the asterisk and title checks below.
 */
package com.melsanex.activities.comparator

import com.melsanex.core.NavigationItem
import com.melsanex.monograph3.Formulary2

class FormularyComparator(private val formulary: Formulary2) : Comparator<NavigationItem> {

    override fun compare(object1: NavigationItem, object2: NavigationItem): Int {
        // the drug's formulary code, which drug list items carry as their additional info
        val code1 = object1.additionalInfo!!
        val code2 = object2.additionalInfo!!
        val rank1 = formulary.lookupRank(code1)
        val rank2 = formulary.lookupRank(code2)

        if (rank1 <= rank2) {
            if (rank1 < rank2) {
                return -1
            }

            // On equal rank, a code without "*" sorts first and two starred codes tie. Two plain
            // codes are ordered by title, ignoring case.
            if (!code1.contains("*") && !code2.contains("*")) {
                return object1.title!!.compareTo(object2.title!!, ignoreCase = true)
            }

            if (!code1.contains("*")) {
                return -1
            }

            if (code2.contains("*")) {
                return 0
            }
        }

        return 1
    }
}
