/*
 * Reports which list rows count as visible to a scroll analytics view model. After subscribing the
 * observer, trackVisibleItems works only when the RecyclerView has a child: it turns
 * LinearLayoutManager positions into indices and trims edge rows that are mostly off screen before
 * calling onScrolled.
 */
package com.melsanex.activities.notification

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.melsanex.activities.notification.adapter.IntegerObserver
import com.melsanex.activities.notification.docalert.ScrollAnalyticsViewModel

open class BaseNotificationFragment: Fragment() {

    val logTag = "BaseNotificationFragment"

    open fun trackVisibleItems(viewModel: ScrollAnalyticsViewModel, observer: IntegerObserver?, recyclerView: RecyclerView) {
        viewModel.subscribeAnalytics(observer, ScrollAnalyticsViewModel.Section2.ANALYTICS)
        var firstVisibleItemIndex: Int
        var lastVisibleItemIndex: Int
        if (recyclerView.getChildAt(0) != null) {
            // Positions are shifted down by one, so position 1 becomes index 0, and a result of -1
            // is raised to 0.
            firstVisibleItemIndex = (recyclerView.layoutManager as LinearLayoutManager).findFirstVisibleItemPosition() -1
            if (firstVisibleItemIndex < 0) {
                firstVisibleItemIndex = 0
            }
            lastVisibleItemIndex = (recyclerView.layoutManager as LinearLayoutManager).findLastVisibleItemPosition() -1
            // Half the first child's height is the cutoff for both edges. With a 200-pixel child
            // the cutoff is 100, so a top of -120 skips the first row. A 1000-pixel list whose
            // last child starts at 950 shows only 50 pixels and drops the last row.
            val height = recyclerView.getChildAt(0).height / 2
            // Skip the first item when more than half of it is scrolled off the top
            if (recyclerView.getChildAt(0).top < -height) {
                firstVisibleItemIndex++
            }
            // Skip the last item when less than half of it is shown
            if (recyclerView.height - recyclerView.getChildAt(recyclerView.childCount - 1).top < height) {
                lastVisibleItemIndex--
            }
            viewModel.onScrolled(firstVisibleItemIndex, lastVisibleItemIndex)
        }
    }
}
