/*
 * Ties scroll events to tracking: any movement calls viewModel.onStop, and coming to rest
 * schedules the fragment's visible-item tracking one second later.
 */
package com.melsanex.activities.notification.adapter

import android.os.Handler
import androidx.recyclerview.widget.RecyclerView
import com.melsanex.activities.notification.BaseNotificationFragment
import com.melsanex.activities.notification.docalert.ScrollAnalyticsViewModel
import com.melsanex.logging.EpocLogger

class ScrollStopListener(val fragment: BaseNotificationFragment, val viewModel: ScrollAnalyticsViewModel, val observer: IntegerObserver) : RecyclerView.OnScrollListener() {

    override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
        super.onScrollStateChanged(recyclerView, newState)
        if (newState == RecyclerView.SCROLL_STATE_IDLE) {
            EpocLogger.debug(fragment.logTag, "Scrolling stopped.")
            // Handler() posts to the looper of the thread that creates it. A new scroll within the
            // second does not cancel a call that is already posted.
            Handler().postDelayed({
                fragment.trackVisibleItems(viewModel, observer, recyclerView)
            }, 1000.toLong())
        }
    }

    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        super.onScrolled(recyclerView, dx, dy)
        // This runs on every scroll movement, not only when scrolling starts.
        viewModel.onStop()
    }
}
