/*
 * A view-model base that keeps the Epoc instance and the TrackerRegistry passed in, for use by
 * subclasses.
 */
package com.melsanex.icd10.viewmodel

import com.melsanex.Epoc
import com.melsanex.analytics3.TrackerRegistry
import com.melsanex.uiassets.ui.AppViewModel

open class TrackedBaseActivity(val epoc: Epoc,
                               protected val analyticsTrackingManager: TrackerRegistry) : AppViewModel(epoc) {

    private val backArrowLabel = "Back Arrow"
    private val homeLabel = "Home"
}
