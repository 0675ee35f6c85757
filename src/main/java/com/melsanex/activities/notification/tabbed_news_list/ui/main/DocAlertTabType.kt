package com.melsanex.activities.notification.tabbed_news_list.ui.main

/** The tabs of the tabbed DocAlert screen, in their order: all alerts, then the pinned ones. */
object DocAlertTabType {
    enum class Type(val title: String) {
        DOCALERT("DocAlerts"),
        PINNED("Pinned")
    }
}
