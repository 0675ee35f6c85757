/*
 * Supplies the search banner's collaborators from a view and a context. Each property has a
 * getter, so its expression runs on every read, and analyticsManager and dataStore build a new
 * object each time.
 */
package com.melsanex.activities.search

import android.content.Context
import com.melsanex.Epoc
import com.melsanex.analytics3.TrackerRegistry
import com.melsanex.core.adstream.OpenAdStreamLauncher
import org.greenrobot.eventbus.EventBus

class SearchDependencies(val view: SearchBannerPresenter.SearchBannerView, val context: Context) {

    val analyticsManager: TrackerRegistry
        get() = TrackerRegistry()

    val epoc: Epoc
        get() = Epoc.getInstance()

    val eventBus: EventBus
        get() = EventBus.getDefault()

    val dataStore: OpenAdStreamLauncher
        get() = OpenAdStreamLauncher(context)

}
