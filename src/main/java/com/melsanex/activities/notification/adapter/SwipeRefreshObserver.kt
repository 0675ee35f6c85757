package com.melsanex.activities.notification.adapter

import android.app.Activity
import android.content.Context
import com.melsanex.activities.notification.docalert.DocAlertTracker
import com.melsanex.identifiers.ViewId
import com.melsanex.uiassets.ui.SwipeToRefreshView
import h.a.p
import h.a.w.c_2

class SwipeRefreshObserver(private val context: Context, private val swipeRefreshLayout: SwipeToRefreshView, private val viewModel: DocAlertTracker, private val activity: Activity) : p<Any> {
    override fun d(disposable: c_2) {

    }

    override fun a(value: Any) {
        // Values that are not ViewId are ignored.
        if (value is ViewId) {
            viewModel.trackRefreshDrag(value)
        }
    }

    /**
     * View changes go through runOnUiThread so they happen on the UI thread whatever thread calls
     * this.
     */
    override fun b(error: Throwable) {
        activity.runOnUiThread { swipeRefreshLayout.stopRefresh() }
    }

    override fun c() {
        activity.runOnUiThread { swipeRefreshLayout.resetRefresh() }

    }

}
