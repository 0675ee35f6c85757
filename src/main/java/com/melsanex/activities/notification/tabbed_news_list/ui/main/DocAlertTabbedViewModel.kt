/*
 * Keeps the tabbed DocAlert screen's two tab counts as LiveData and drives list refreshes,
 * tracking and syncs through the inherited DocAlertTracker. onCreate refreshes the list. A sync
 * started by startSync or refresh subscribes syncObserver, and its completion calls updateTabs,
 * which refreshes the list and then posts fresh counts. Counts are read from newsDisplayManager,
 * the same NotificationManager2 that is handed to the tracker.
 */
package com.melsanex.activities.notification.tabbed_news_list.ui.main

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.melsanex.Epoc
import com.melsanex.activities.notification.NotificationManager2
import com.melsanex.activities.notification.docalert.DocAlertTracker
import com.melsanex.activities.notification.docalert.ScrollAnalyticsViewModel
import com.melsanex.analytics3.TrackerRegistry
import io.reactivex.Observer
import io.reactivex.disposables.Disposable

/** The tabbed DocAlert screen's counts and syncs, on this version's DocAlert tracker and list. */
class DocAlertTabbedViewModel(
    analyticsTrackingManager: TrackerRegistry,
    epoc: Epoc,
    private val newsDisplayManager: NotificationManager2
) : DocAlertTracker(analyticsTrackingManager, epoc, newsDisplayManager) {
    /**
     * These back tab0Count and tab1Count and stay empty until refreshCounts first posts.
     */
    private val tab0 = MutableLiveData<Int>()
    private val tab1 = MutableLiveData<Int>()

    /** Counts the tabs again once a sync has ended. */
    private val syncObserver = object : Observer<Any> {
        override fun onSubscribe(disposable: Disposable) {}
        // Values and errors are ignored, so only a completed sync recounts the tabs, and a failed
        // one leaves them as they were.
        override fun onNext(value: Any) {}
        override fun onError(error: Throwable) {}
        override fun onComplete() = updateTabs()
    }

    init {
        TAG = "DocAlertTabbedViewModel"
    }

    fun onCreate() = refreshList()

    /** Unread alerts. */
    fun tab0Count(): LiveData<Int> = tab0

    /** Pinned alerts. */
    fun tab1Count(): LiveData<Int> = tab1

    fun refreshCounts() {
        // postValue lets a sync callback on any thread update the counts. For example, 5 unread
        // items with 2 pinned post 5 and 2.
        tab0.postValue(newsDisplayManager.unreadItems.size)
        tab1.postValue(newsDisplayManager.sortedItems.count { it.isPinned })
    }

    fun updateTabs() {
        refreshList()
        refreshCounts()
    }

    fun onCloseHeader() = trackNewDocAlerts()

    fun onResumed() = trackViewNotifications()

    fun onMessageReceived(action: String?, data: String?, handled: Boolean): Boolean =
        handleReceivedMessage(action, data, handled)

    /** Both tabs list the DocAlert feed, so any tab syncs it. */
    fun startSync(tab: DocAlertTabType.Type) = loadTab(syncObserver, tab)

    fun refresh(tab: DocAlertTabType.Type) = startSync(tab)

    fun loadTab(callback: Observer<Any>, type: DocAlertTabType.Type) =
        subscribeAnalytics(callback, ScrollAnalyticsViewModel.Section2.DOCALERT)
}
