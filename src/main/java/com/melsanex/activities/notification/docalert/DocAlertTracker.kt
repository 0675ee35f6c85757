/*
 * Reports analytics events for notification alerts and posts ContentRequest objects carrying
 * per-alert tracking URLs to epoc.eventBus. The alert list always comes from
 * newsDisplayManager.sortedItems. trackNewDocAlerts treats growth past the stored lastSize as new
 * alerts, onStop reports the rows listed in visibleItems, and trackHeadlineView reports one alert.
 * Before any request is posted, the [IDFA] and [CACHEBUSTER] tokens in the URL may be filled in,
 * depending on a permission flag. handleReceivedMessage turns broadcast actions into these
 * tracking calls and decides whether to refresh, and the nested DocAlertObservable starts a sync
 * when subscribed and reports the outcome to its subscriber.
 */
package com.melsanex.activities.notification.docalert

import android.accounts.NetworkErrorException
import android.content.Context
import android.os.Message
import android.widget.Toast
import com.melsanex.Epoc
import com.melsanex.R
import com.melsanex.activities.notification.NotificationManager2
import com.melsanex.analytics3.TrackerRegistry
import com.melsanex.core.DataUpdateManager
import com.melsanex.core.DocAlertUpdateHandler
import com.melsanex.monograph3.ContentRequest
import com.melsanex.monograph3.DocAlert
import com.melsanex.data.Constants
import com.melsanex.identifiers.ViewId
import com.melsanex.logging.EpocLogger
import com.melsanex.util.Maps
import com.melsanex.util.TraceHandler
import com.melsanex.widget.callback.ActionCallback
import io.reactivex.Observable
import io.reactivex.ObservableEmitter
import io.reactivex.ObservableOnSubscribe
import io.reactivex.Observer
import java.io.SyncFailedException
import java.text.DecimalFormat
import java.util.Random

/**
 * onStop and subscribeAnalytics override members of ScrollAnalyticsViewModel, which is also given
 * epoc.
 */
open class DocAlertTracker(
    private val analyticsTrackingManager: TrackerRegistry,
    private val epoc: Epoc,
    private val newsDisplayManager: NotificationManager2
) : ScrollAnalyticsViewModel(epoc) {
    /**
     * Built once per tracker from a single DocAlertObservable instance, so every subscription runs
     * that same instance's subscribe method and replaces its stored emitter.
     */
    private val docAlertObservable: Observable<Any> = Observable.create(DocAlertObservable(epoc))
    /**
     * Literal placeholder text; replaceTokens swaps every occurrence of it for the current idfa
     * value.
     */
    private val idfaToken = "[IDFA]"
    /**
     * Literal placeholder text; replaceTokens swaps every occurrence of it for a fresh random
     * number.
     */
    private val cacheBusterToken = "[CACHEBUSTER]"
    /**
     * Baseline taken at construction, so alerts already listed then are never treated as new by
     * trackNewDocAlerts.
     */
    private var lastSize = newsDisplayManager.sortedItems.size
    /**
     * Holds the refreshed count only while trackNewDocAlerts runs and is reset to 0 at its end.
     */
    private var pendingSize = 0

    /**
     * Logs the alert count and walks the list, placing each schedule ID in a pinned or unpinned
     * local list according to isPinned.
     */
    fun countDocAlerts(viewName: ViewId) {
        val pinned: MutableList<String> = ArrayList()
        val unpinned: MutableList<String> = ArrayList()
        EpocLogger.debug(TAG,
            "Number of DOC Alerts: " + newsDisplayManager.sortedItems.size
        )
        for (docAlert in newsDisplayManager.sortedItems) {
            if (docAlert.isPinned) {
                pinned.add(docAlert.scheduleId)
                if (docAlert.isRead) {
                }
            } else {
                unpinned.add(docAlert.scheduleId)
                if (docAlert.isRead) {
                }
            }
        }
    }

    /**
     * Refreshes first so the size reflects the latest data. Example: lastSize 5 and 8 items after
     * refresh gives indices 0, 1 and 2, so new alerts are taken to be at the front of sortedItems.
     */
    fun trackNewDocAlerts() {
        newsDisplayManager.refresh()
        pendingSize = newsDisplayManager.sortedItems.size

        // there are new notifications
        if (pendingSize > lastSize) {
            for (i in 0 until pendingSize - lastSize) {
                val docAlert = newsDisplayManager.sortedItems[i]
                // Alerts outside the channel or without a view URL post nothing but still count
                // toward the size difference.
                if ( docAlert.docAlert.isDocAlertChannel && docAlert.docAlert.notificationViewUrl != null) {
                    EpocLogger.debug("HSMTransparentLayer",
                        "Tracking for New docAlert received by PULL-DOWN: " + docAlert.scheduleId
                    )
                    var postedUrl = docAlert.docAlert.notificationViewUrl
                    // The flag is read for each alert; when it is off, the URL is posted with any
                    // tokens left in place.
                    if (epoc.getAuthPermissionManager().isCrossixURLUpdateBeta) {
                        postedUrl = replaceTokens(
                            docAlert.docAlert.notificationViewUrl,
                            randomId(),
                            idfa
                        )
                    }
                    // Code 2 goes with the view URL here and in onStop; onStop uses 3 with the
                    // first-launch URL and trackHeadlineView uses 4 with the scroll URL.
                    val request = ContentRequest(
                        2,
                        postedUrl, docAlert.docAlert
                    )
                    epoc.eventBus.post(request)
                }
            }
        }
        // The baseline moves even when nothing was posted, so after a shrink, later growth is
        // measured from the smaller size; repeated calls with no change post nothing.
        lastSize = pendingSize
        pendingSize = 0
    }

    fun refreshList() {
        newsDisplayManager.refresh()
    }

    /**
     * Sends the same headline-view event name and params that onStop sends per row, then posts a
     * code-4 request for the scroll URL when one exists.
     */
    fun trackHeadlineView(docAlert: DocAlert) {
        analyticsTrackingManager.sendEvent(
            "Notification - DocAlert -  DocAlert Headline - View",
            docAlert.buildAnalyticsParams("taxo508.0")
        )
        if (docAlert.docAlert.isDocAlertChannel && docAlert.docAlert.notificationScrollUrl != null) {
            var postedUrl = docAlert.docAlert.notificationScrollUrl
            if (epoc.getAuthPermissionManager().isCrossixURLUpdateBeta) {
                postedUrl = replaceTokens(
                    docAlert.docAlert.notificationScrollUrl,
                    randomId(),
                    idfa
                )
            }
            val request = ContentRequest(
                4,
                postedUrl, docAlert.docAlert
            )
            epoc.eventBus.post(request)
        }
    }

    /**
     * Read from Epoc.getAuthCredentials() on each access rather than cached.
     */
    private val idfa: String
        get() = Epoc.getAuthCredentials().idfa

    /**
     * Uses a new Random each call, so each token replacement gets a different cache-buster value.
     */
    private fun randomId(): Int {
        return kotlin.math.abs(Random().nextInt())
    }

    /**
     * Example: "p?i=[IDFA]&c=[CACHEBUSTER]" with idfa "X" and 42 becomes "p?i=X&c=42"; a URL
     * without tokens comes back unchanged.
     */
    private fun replaceTokens(url: String, randomId: Int, idfa: String): String {
        return url.replace(idfaToken, idfa).replace(cacheBusterToken, randomId.toString())
    }

    fun trackHomeClick() {
        analyticsTrackingManager.sendEvent(
            "Notifications - Home - Click",
            Maps.mapOf(
                "Event ID",
                "taxo62.0"
            )
        )
    }

    /**
     * Keeps only alerts with a null or empty sponsorshipStatus and a non-empty scheduleId, each
     * followed by ";". Example: A unsponsored, B sponsored, C unsponsored gives "A;C;"; an empty
     * list gives "".
     */
    private fun collectIds(alerts: ArrayList<DocAlert>): String {
        val strBuilder = StringBuffer()
        for (alert in alerts) {
            // If there is no sponsorship
            if (alert.sponsorshipStatus == null || alert.sponsorshipStatus.isEmpty()) {
                // If there is no scheduleId
                if (!(alert.scheduleId == null || alert.scheduleId.isEmpty())) {
                    strBuilder.append(alert.scheduleId)
                    strBuilder.append(";")
                }
            }
        }
        return strBuilder.toString()
    }

    /**
     * Float division with up to two decimals and no trailing zeros: 3 of 8 gives "37.5" and 8 of 8
     * gives "100". With total 0 the division yields NaN or infinity instead of throwing.
     */
    private fun formatPercent(part: Int, total: Int): String {
        val percent = part.toFloat() / total * 100
        return DecimalFormat("##.##").format(percent.toDouble())
    }

    /**
     * Source reads daFirstLaunchOfTheDay, which onStop clears, so this reports "Automated" only
     * when called before that clearing pass.
     */
    fun trackViewNotifications() {
        val totalOnDevice = newsDisplayManager.sortedItems.size
        val totalsRead = newsDisplayManager.readCount
        val notTaggedSchedueIdlist = collectIds(newsDisplayManager.sortedItems)
        val settings = epoc.appPreferences

        analyticsTrackingManager.sendEvent(
            "Notifications - Notifications - View",
            Maps.mapOf(
                "Event ID",
                "taxo60.1",
                "Source",
                if (settings.daFirstLaunchOfTheDay) "Automated" else "Manual",
                "DocAlerts on Device",
                totalOnDevice.toString(),
                "Number of DocAlerts Read",
                totalsRead.toString(),
                "DocAlerts Read %",
                formatPercent(totalsRead, totalOnDevice),
                "Not Tagged Schedule ID list",
                notTaggedSchedueIdlist
            )
        )
    }

    /** Track Pull Down to Refresh. */
    fun trackUpdateNotifications(
        viewName: ViewId = ViewId.NewsListView,
        headerHeight: Int = newsDisplayManager.sortedItems.size
    ) {
        // headerHeight defaults to the current item count and is only logged; viewName is not
        // read.
        EpocLogger.debug(
            "HSMTransparentLayer", "UPDATE START " + headerHeight
        )
        analyticsTrackingManager.sendEvent(
            "Notifications - Refresh - Drag",
            Maps.mapOf("Event ID", "taxo61.0")
        )
    }

    /**
     * The tracking pass runs only when position becomes exactly 2 after this increment, so every
     * other stop does nothing here.
     */
    override fun onStop() {
        position++
        if (position == 2) {
            val top = visibleItems.size
            // Visible rows are matched to currentList by their displayed row index, and an index past the list
            // end is logged and skipped so the remaining rows are still tracked.
            for (i in visibleItems) {
                try {
                    // Each value in visibleItems is used as an index into sortedItems.
                    val notification = newsDisplayManager.sortedItems[i]
                    if (notification.docAlert.isDocAlertChannel) {
                        val params = notification.buildAnalyticsParams("taxo508.0")
                        analyticsTrackingManager.sendEvent("Notification - DocAlert -  DocAlert Headline - View", params)
                        // On the first launch of the day, a first-launch URL takes priority; if it
                        // is null, the view URL branch below still runs.
                        if (epoc.appPreferences.daFirstLaunchOfTheDay && notification.docAlert.notificationFirstLaunchUrl != null) {
                            EpocLogger.debug("HSMTransparentLayer",
                                "Tracking for DocAlert for first launch: " + notification.scheduleId
                            )
                            EpocLogger.debug("HSMTransparentLayer",
                                "Tracking for DocAlert: " + notification.scheduleId
                            )
                            var postedUrl = notification.docAlert.notificationFirstLaunchUrl
                            if (epoc.getAuthPermissionManager().isCrossixURLUpdateBeta) {
                                postedUrl = replaceTokens(
                                    notification.docAlert.notificationFirstLaunchUrl,
                                    randomId(),
                                    idfa
                                )
                            }
                            val request = ContentRequest(
                                3,
                                postedUrl, notification.docAlert
                            )
                            epoc.eventBus.post(request)
                        } else if (notification.docAlert.notificationViewUrl != null) {
                            EpocLogger.debug("HSMTransparentLayer",
                                "Tracking for DocAlert: " + notification.scheduleId
                            )
                            var postedUrl = notification.docAlert.notificationViewUrl
                            if (epoc.getAuthPermissionManager().isCrossixURLUpdateBeta) {
                                postedUrl = replaceTokens(
                                    notification.docAlert.notificationViewUrl,
                                    randomId(),
                                    idfa
                                )
                            }
                            val request = ContentRequest(
                                2,
                                postedUrl, notification.docAlert
                            )
                            epoc.eventBus.post(request)
                        }
                    }
                } catch (ex: IndexOutOfBoundsException) {
                    EpocLogger.verbose("HSMTransparentLayer",
                        ("DocAlert " + "IndexOutOfBoundsException: please fix displayedRowIndices")
                    )
                }
            }

            // Cleared after the loop, so every row in this pass uses the first-launch path, while
            // later passes and trackViewNotifications see the cleared value.
            val settings = epoc.appPreferences
            settings.daFirstLaunchOfTheDay = false
        }
    }

    /**
     * A null subscriber is ignored, as are sections other than the two handled; subscribing to
     * DOCALERT starts DocAlertObservable.subscribe and so a sync attempt.
     */
    override fun subscribeAnalytics(
        subscriber: Observer<Any>?,
        section: ScrollAnalyticsViewModel.Section2
    ) {
        subscriber?.let {
            when (section) {
                ScrollAnalyticsViewModel.Section2.ANALYTICS -> analyticsObservable.subscribe(it)
                ScrollAnalyticsViewModel.Section2.DOCALERT -> docAlertObservable.subscribe(it)
                else -> {
                }
            }
        }
    }

    /**
     * Matches by equals and returns -1 when the alert is absent.
     */
    fun indexOfDocAlert(docAlert: DocAlert): Int {
        return newsDisplayManager.sortedItems.indexOf(docAlert)
    }

    fun buildDetailUrl(
        docAlert: DocAlert,
        tileExp: String?,
        contributor: String?
    ): String {
        val params = docAlert.buildAnalyticsParams("taxo64.0")
        analyticsTrackingManager.sendEvent("Notifications - DocAlert - Select", params)
        val BASE_SCHEME = "epoc://dav2/detail/"
        val DA_HOME_LAYOUT = "home_layout"
        val DA_VIEW_SOURCE = "da_view_src"
        val contributorSource = if ("curtain".equals(contributor, ignoreCase = true)) "curtain" else "news"
        val homeLayoutExp = if ("tile".equals(tileExp, ignoreCase = true)) "tile" else "global nav"
        return BASE_SCHEME + docAlert.id2 + '?'.toString() +
                DA_HOME_LAYOUT + '='.toString() + homeLayoutExp +
                '&'.toString() + DA_VIEW_SOURCE + '='.toString() + contributorSource
    }

    /**
     * Handles a received intent action and returns whether the list should be refreshed.
     */
    fun handleReceivedMessage(
        action: String?,
        datatype: String?,
        refreshListIncluded: Boolean,
        isDocAlertV2: Boolean = true
    ): Boolean {
        var refreshList = refreshListIncluded
        // Returns true right away, whatever refreshListIncluded says, and skips all tracking; when
        // isDocAlertV2 is false, this action is handled like any other below.
        if (isDocAlertV2 && action == "com.melsanex.intent.action.database.UPDATE_AUTH_FAILED") {
            // For DocAlert V2 Pull-to/down-Sync, let authentication fail silently without showing a dialog box.
            EpocLogger.error(TAG,
                ">> For DocAlert V2 Pull-down-sync, let the user authentication fail silently without showing a dialog box."
            )
            return true
        } // isDocAlertV2 && ACTION_DATABASE_UPDATE_AUTH_FAILED

        // set when the header close-up already tracked new DocAlerts
        var isSessionReset = false
        // Starts false, so the or below equals just its right-hand test.
        var isUpdateEnvCoompleted = false
        if (action != null) {
            // Setting the flag stops the dav2 datatype branch from tracking a second time in the
            // same call.
            if (action == "com.melsanex.intent.action.dav2.CLOSE_UP_DAV2_HEADER_VIEW") {
                trackNewDocAlerts()
                isSessionReset = true
            }

            // With a null datatype, only the close-up action has any effect and the input refresh
            // value is returned.
            if (datatype != null) {
                val isDocAlertData = datatype == "dav2"
                if (isDocAlertData && !isSessionReset) {
                    trackNewDocAlerts()
                }

                // Any non-null datatype is enough for a retry to force a refresh.
                if (action == "com.melsanex.intent.action.network.CONNECTION_RETRY") {
                    refreshList = true
                    trackNewDocAlerts()
                }

                isUpdateEnvCoompleted = isUpdateEnvCoompleted or (action == "com.melsanex.intent.action.database.UPDATE_ENV_COMPLETED" && isDocAlertData)
                // With dav2 data this tracks a second time after the call above; the repeat posts
                // nothing because lastSize already matches.
                if (isUpdateEnvCoompleted) {
                    EpocLogger.error(TAG,
                        "onMessageReceived(a) -> ACTION_DATABASE_UPDATE_ENV_COMPLETED && isDocAlertData"
                    )
                    trackNewDocAlerts()
                    refreshList = true
                }

            }
        }

        // Example: UPDATE_ENV_COMPLETED with "dav2" and refreshListIncluded false tracks twice and
        // returns true.
        return refreshList
    }

    /**
     * Acts both as the subscription source and as the ActionCallback passed to requestSync, whose
     * perform completes the stored emitter.
     */
    class DocAlertObservable(
        val context: Context
    ) : ObservableOnSubscribe<Any>,
        ActionCallback {
        /**
         * Message codes that handleMessage compares against msg.what; subscribe itself sends
         * connectionErrorWhat when offline.
         */
        val connectionErrorWhat = 0
        val updateStartedWhat = 1
        val noSpaceWhat = 2
        /**
         * Null until the first subscription, so perform and emitUpdate do nothing before then;
         * later subscriptions replace it.
         */
        private var emitter: ObservableEmitter<Any>? = null
        private val handler = object : TraceHandler(this) {
            override fun handleMessage(msg: Message) {
                val what = msg.what
                var text: String

                // Only the connection error is shown to the user as a toast; the other two codes
                // are logged and then passed to logAndClear.
                if (what == connectionErrorWhat) {
                    text = context.getString(R.string.connection_error_message)
                    Toast.makeText(context, text, Toast.LENGTH_LONG).show()
                } else if (what == updateStartedWhat) {
                    text = context.getString(R.string.update_started_message)
                    EpocLogger.debug("HSMTransparentLayer", text)
                    logAndClear()
                } else if (what == noSpaceWhat) {
                    text = context.getString(R.string.no_space_message)
                    EpocLogger.debug("HSMTransparentLayer", text)
                    logAndClear()
                }
            }
        }
        /**
         * Set to null after a failed requestSync, after which later subscriptions skip requestSync
         * and call emitUpdate directly.
         */
        private var syncTask: DocAlertUpdateHandler? = DocAlertUpdateHandler()

        override fun perform() {
            emitter?.onComplete()
        }

        fun emitUpdate() {
            emitter?.onNext(ViewId.NewsListView)
        }

        /**
         * The emitter is stored before any check, so callbacks reach this subscriber even when it
         * fails. Checks run in order: a sync in progress, then no connection, then the sync
         * request.
         */
        override fun subscribe(subscriber: ObservableEmitter<Any>) {
            emitter = subscriber
            if (DataUpdateManager.isProcessingSync()) {
                val message = context.getString(R.string.sync_detected_message)
                EpocLogger.error(this, message)
                subscriber.onError(SyncFailedException(context.getString(R.string.sync_update_detected_message)))
            } else if (!Constants.NetworkInfo.isConnected()) {
                // The toast is sent through the handler before the error is signalled to the
                // subscriber.
                Message.obtain(
                    handler,
                    connectionErrorWhat, 0, 0
                ).sendToTarget()
                subscriber.onError(NetworkErrorException())
            } else {
                val message = context.getString(R.string.pull_down_update_start)
                EpocLogger.error("HSMTransparentLayer", message)
                // If requestSync returns false, the subscriber gets an error and the task is
                // dropped; on success, NewsListView is emitted at once and completion waits for
                // perform.
                if (syncTask != null && !syncTask!!.requestSync(handler, this)) {
                    val msg =
                        context.getString(R.string.sync_not_started_message)
                    EpocLogger.debug("HSMTransparentLayer", msg)
                    syncTask = null
                    subscriber.onError(IllegalArgumentException())
                } else {
                    emitUpdate()
                }
            }


        }
    }
}
