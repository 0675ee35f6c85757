package com.melsanex.activities.comparator

import com.melsanex.core.NavigationItem
import com.melsanex.monograph3.Formulary2

class FormularyComparator(private val formulary: Formulary2) : Comparator<NavigationItem> {

    override fun compare(object1: NavigationItem, object2: NavigationItem): Int {
        val rank1 = formulary.lookupRank(object1.extra)
        val rank2 = formulary.lookupRank(object2.extra)

        // Lower rank sorts first; on equal rank, codes without "*" come before codes with one, and
        // two plain codes order by title ignoring case.
        if (rank1 <= rank2) {
            if (rank1 < rank2) {
                return -1
            }

            if (!object1.extra.contains("*") && !object2.extra.contains("*")) {
                return object1.title!!.compareTo(object2.title!!, ignoreCase = true)
            }

            if (!object1.extra.contains("*")) {
                return -1
            }
        }

        return 1
    }
}
