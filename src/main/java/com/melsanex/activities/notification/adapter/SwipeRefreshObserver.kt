/*
 * Observer for a refresh stream: ViewId items are passed to the tracker, and the swipe-to-refresh
 * view is stopped on error or reset on completion, both on the UI thread.
 */
package com.melsanex.activities.notification.adapter

import android.app.Activity
import android.content.Context
import com.melsanex.activities.notification.docalert.DocAlertTracker
import com.melsanex.identifiers.ViewId
import com.melsanex.uiassets.ui.SwipeToRefreshView
import io.reactivex.Observer
import io.reactivex.disposables.Disposable

class SwipeRefreshObserver(private val context: Context, private val swipeRefreshLayout: SwipeToRefreshView, private val viewModel: DocAlertTracker, private val activity: Activity) : Observer<Any> {
    override fun onSubscribe(disposable: Disposable) {

    }

    override fun onNext(value: Any) {
        // Items of any other type are ignored.
        if (value is ViewId) {
            viewModel.trackUpdateNotifications(value)
        }
    }

    override fun onError(error: Throwable) {
        // Called through runOnUiThread because these callbacks may arrive on another thread.
        activity.runOnUiThread { swipeRefreshLayout.stopRefresh() }
    }

    override fun onComplete() {
        activity.runOnUiThread { swipeRefreshLayout.resetRefresh() }

    }

}
