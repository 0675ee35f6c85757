package com.melsanex.specialitydocalerts.view

import androidx.lifecycle.Observer
import com.melsanex.home.rebrand.EpocHomeActivity

/**
 * A typed observer for Doc Alerts's total badge count.
 */
internal class HomeTabBadgeObserver(private val activity: EpocHomeActivity) : Observer<Int> {

    /**
     * Forwards the count unchanged, including null. setValue requires the main thread.
     */
    override fun onChanged(integer: Int?) {
        activity.model.totalCount.setValue(integer)
    }
}
