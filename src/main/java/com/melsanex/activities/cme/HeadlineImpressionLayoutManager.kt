package com.melsanex.activities.cme

import android.content.Context
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.melsanex.activities.cme.adapter.CmeRebrandAdapter.CmeItemListener

class HeadlineImpressionLayoutManager(context: Context,
                                      orientation: Int,
                                      reverseLayout: Boolean,
                                      private val listener: CmeItemListener) : LinearLayoutManager(context, orientation, reverseLayout) {

    /**
     * Called when the RecyclerView has completed a layout pass,
     * then notifies the listener.
     */
    override fun onLayoutCompleted(state: RecyclerView.State?) {
        super.onLayoutCompleted(state)
        // This runs after every layout pass, including scrolls and data changes, so onVisibleItemsChanged
        // must tolerate repeated calls.
        listener.onVisibleItemsChanged()
    }

}
