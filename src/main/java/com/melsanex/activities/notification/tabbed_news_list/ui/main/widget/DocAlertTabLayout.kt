/*
 * Remembers a count for each tab index and, on updateBadges, rewrites each tab's title with that
 * count in parentheses.
 */
package com.melsanex.activities.notification.tabbed_news_list.ui.main.widget

import android.content.Context
import android.util.AttributeSet
import com.google.android.material.tabs.TabLayout

/** A tab layout whose tabs show a count beside their titles: "DocAlerts (3)". */
class DocAlertTabLayout(context: Context, attrs: AttributeSet?) : TabLayout(context, attrs) {
    private val counts = HashMap<Int, Int>()

    fun setBadgeCount(index: Int, count: Int) {
        counts[index] = count
    }

    fun updateBadges() {
        for ((index, count) in counts) {
            val tab = getTabAt(index) ?: continue
            // Stripping any earlier " (n)" suffix first keeps repeated updates from stacking:
            // "DocAlerts (3)" with count 0 becomes "DocAlerts".
            val title = tab.text?.toString()?.substringBefore(" (") ?: ""
            tab.text = if (count > 0) "$title ($count)" else title
        }
    }
}
