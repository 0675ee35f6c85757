package com.melsanex.activities.notification.ui.stickynewslist

import com.melsanex.Epoc
import com.melsanex.activities.notification.NotificationManager2
import com.melsanex.activities.notification.docalert.DocAlertTracker
import com.melsanex.analytics3.TrackerRegistry
import com.melsanex.monograph3.DocAlert

/** A DocAlert list screen's state and tracking, on this version's DocAlert tracker and list. */
open class StickyNewsListViewModel(
    analyticsTrackingManager: TrackerRegistry,
    private val epoc: Epoc,
    private val newsDisplayManager: NotificationManager2
) : DocAlertTracker(analyticsTrackingManager, epoc, newsDisplayManager) {

    init {
        TAG = javaClass.simpleName
    }

    fun initialize() = refreshList()

    fun loadData() = refreshList()

    fun refreshState() = trackNewDocAlerts()

    /** With no alert on the device the toolbar has nothing to search. */
    fun isToolbarHidden(): Boolean = newsDisplayManager.sortedItems.isEmpty()

    /** The search toolbar stays while notifications search is on. */
    fun isToolbarRequired(): Boolean = epoc.getAuthPermissionManager()?.isNotificationsSearchBeta ?: true

    fun handleMessage(action: String?, data: String?, isRegistered: Boolean): Boolean =
        handleReceivedMessage(action, data, isRegistered)

    fun onGoToHome(docAlert: DocAlert?) = trackHomeClick()

    fun onScreenResumed(docAlert: DocAlert?) = trackViewNotifications()

    /** The alert shown counts as its headline seen. */
    fun onScreenPaused(docAlert: DocAlert?) {
        if (docAlert != null) trackHeadlineView(docAlert)
    }
}
