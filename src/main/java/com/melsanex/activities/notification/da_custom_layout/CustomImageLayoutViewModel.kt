package com.melsanex.activities.notification.da_custom_layout

import com.melsanex.Epoc
import com.melsanex.activities.notification.NotificationManager2
import com.melsanex.activities.notification.ui.stickynewslist.StickyNewsListViewModel
import com.melsanex.analytics3.TrackerRegistry

/** The custom image layout screen calls the same state and tracking as the sticky list. */
class CustomImageLayoutViewModel(
    analyticsTrackingManager: TrackerRegistry,
    epoc: Epoc,
    newsDisplayManager: NotificationManager2
) : StickyNewsListViewModel(analyticsTrackingManager, epoc, newsDisplayManager)
