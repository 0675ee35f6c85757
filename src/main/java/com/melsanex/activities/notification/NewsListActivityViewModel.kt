/*
 * Summarizes a list of DocAlert items: it counts alerts with a non-empty sponsorship status,
 * formats a ratio as a percentage string, and joins the schedule ids of the unsponsored alerts.
 */
package com.melsanex.activities.notification

import com.melsanex.Epoc
import com.melsanex.monograph3.DocAlert
import java.text.DecimalFormat
import java.util.ArrayList

class NewsListActivityViewModel(epoc: Epoc) : BaseActivityViewModel(epoc) {

    fun countSponsored(docAlerts: ArrayList<DocAlert>): Int {
        var count = 0
        for (docAlert in docAlerts) {
            if (docAlert?.sponsorshipStatus != null && docAlert.sponsorshipStatus!!.isNotEmpty()) {
                count++
            }
        }
        return count
    }

    fun percentOf(total: Int, value: Int): String {
        return formatPercent(value, total)
    }

    fun formatPercent(numerator: Int, total: Int): String {
        // The pattern ##.## keeps up to two decimals and drops trailing zeros, so 1 of 3 (33.333…)
        // prints 33.33 and 1 of 2 prints 50. A zero total makes the float division non-finite.
        val format = DecimalFormat("##.##")
        return format.format((numerator.toFloat() / total * 100).toDouble())
    }

    fun collectScheduleIds(docAlerts: ArrayList<DocAlert>): String {
        val sb = StringBuffer()

        for (docAlert in docAlerts) {

            // This skip test is the exact opposite of the one in countSponsored. Each id is
            // followed by a semicolon, so ids a and b give a;b; and no match gives an empty
            // string.
            if (docAlert?.sponsorshipStatus == null || docAlert.sponsorshipStatus!!.isEmpty()) {

                // store the schedule ids of every alert without a sponsorship status
                if (docAlert.scheduleId != null && docAlert.scheduleId!!.isNotEmpty()) {

                    sb.append(docAlert.scheduleId)
                    sb.append(";")
                }
            }
        }
        return sb.toString()
    }
}
