/*
 * A base activity that turns app-wide broadcasts into dialogs, syncs and navigation, and builds
 * its toolbar. A receiver registered in onResume and removed in onPause picks up the actions
 * listed in the init block. It handles kill-switch messages itself and passes every other intent
 * to the main-thread handler. The handler runs handleBroadcastMessage, which maps known actions to
 * delayed dialog ids that return to the handler as message 1. The handler also updates a shared
 * progress dialog under a lock, shows or hides the soft keyboard, and resolves epoc URIs,
 * including monograph paths, to navigation items.
 */
package com.melsanex.activities.notification.ui.base.activity

import android.annotation.SuppressLint
import android.app.AlertDialog
import android.app.ProgressDialog
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.Uri
import android.os.Handler
import android.os.Message
import android.view.LayoutInflater
import android.view.Menu
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.ImageView

import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat

import com.melsanex.Epoc
import com.melsanex.R
import com.melsanex.activities.LauncherActivity
import com.melsanex.activities.search.SearchActivity
import com.melsanex.analytics3.TrackerRegistry
import com.melsanex.monograph3.ServerMessage
import com.melsanex.monograph2.MonographHelper
import com.melsanex.core.AppPreferences
import com.melsanex.core.DataUpdateManager
import com.melsanex.core.NavigationItem
import com.melsanex.logging.EpocLogger
import com.melsanex.util.AppBadger
import com.melsanex.util.FeedbackEmailHelper
import com.melsanex.util.Maps

abstract class BaseActivity : com.melsanex.uiassets.ui.BaseActivity() {
    /**
     * Registered and unregistered only through receiverRegistered, so the same instance is never
     * registered twice or unregistered while not registered.
     */
    private var receiver: NotificationReceiver = NotificationReceiver()
    private val intentFilter = IntentFilter()
    private var resumed: Boolean = false
    private var receiverRegistered: Boolean = false
    private var progressDialog: ProgressDialog? = null
    /**
     * Read and cleared only by handler message 4; while false, that message can update an open
     * progress dialog but never opens a new one.
     */
    private var dialogPending: Boolean = false
    /**
     * Guards progressDialog and dialogPending so the check-then-show in message 4 is not
     * interleaved with other code that syncs on the same lock.
     */
    private val lock = Any()
    /**
     * The no-argument Handler binds to the Looper of the thread that builds the activity, so every
     * case below runs on that thread, normally the main thread.
     */
    private val handler =
            @SuppressLint("HandlerLeak")
            object : Handler() {
                override fun handleMessage(msg: Message) {
                    when (msg.what) {
                        // Message 0 comes from NotificationReceiver and carries the whole Intent;
                        // only its action and the "extra" string extra reach
                        // handleBroadcastMessage.
                        0 -> {
                            val intent = msg.obj as Intent
                            handleBroadcastMessage(intent.action, intent.getStringExtra("extra"))
                        }

                        // Message 1 carries a dialog id in arg1, posted by postDelayedMessage; by
                        // the time the delay ends the activity may be finishing, so the dialog is
                        // skipped and only logged.
                        1 -> if (!isFinishing) {
                            showDialogSafely(msg.arg1)
                        } else {
                            EpocLogger.debug("Dialog Not opened as activity is finshing")
                        }

                        // Message 4 carries the progress text in obj. An open dialog just gets its
                        // text replaced; otherwise a new indeterminate dialog is shown only if one
                        // was pending. The pending flag is cleared in both cases.
                        4 -> synchronized(lock) {
                            val dialog = progressDialog
                            if (dialog != null && dialog.isShowing) {
                                dialog.setMessage(msg.obj as String)
                            } else if (dialogPending) {
                                progressDialog = ProgressDialog.show(this@BaseActivity, "", msg.obj as String, true)
                            }
                            dialogPending = false
                        }

                        // Messages 12 and 13 carry the target View in obj; 12 forces the soft
                        // keyboard open for it and 13 hides the keyboard using the view's window
                        // token.
                        12 -> {
                            val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                            imm.showSoftInput(msg.obj as View, InputMethodManager.SHOW_FORCED)
                        }

                        13 -> {
                            val inputManager = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                            inputManager.hideSoftInputFromWindow((msg.obj as View).windowToken, 0)
                        }

                        else -> handleHandlerMessage(msg)
                    }
                }
            }

    /**
     * Only used for the toolbar support
     */
    private val notificationsSearchBeta: Boolean =
            Epoc.getInstance()?.let {
                // Read once when the activity is built. It falls back to true when either Epoc or
                // its permission manager is null, so the search toolbar is the default.
                // onCreateOptionsMenu also uses it to decide whether to clear the menu.
                it.getAuthPermissionManager()?.isNotificationsSearchBeta ?: true
            } ?: true

    /**
     * Lets other code post the message codes handled above, such as 4 for progress text or 12 and
     * 13 for the keyboard.
     */
    fun getHandler(): Handler {
        return handler
    }

    /**
     * The first two characters are a prefix flag and the rest is the section number. For example,
     * "1b7" gives prefix "1b" and section "7" with the OTC label flag set, while "11042" sets only
     * the buy-products flag. Input shorter than two characters throws
     * StringIndexOutOfBoundsException.
     */
    fun getMonographSection(monographSectionString: String): String {
        val rawSection = monographSectionString.substring(0, 2)
        val sectionNumberString = monographSectionString.substring(2)
        val BuyProducts = rawSection == "11"
        val otcProfLabel = if (rawSection == "1b") true else false
        return MonographHelper().getSectionName(sectionNumberString, otcProfLabel, BuyProducts)
    }

    /**
     * Expects segments as [monograph, index, section]. The index is parsed and increased by one,
     * so "41" looks up monograph 42 under "rx". A non-numeric index throws NumberFormatException.
     */
    private fun mapMonographName(segments: List<String>): String {
        val monoSection = getMonographSection(segments[2])
        val monoId = MonographHelper.getMonograph("rx", (segments[1]).toInt() + 1)
        return MonographHelper.getCurrentViewUrl(monoId, monoSection)
    }

    open fun resolveUri(uriString: String): NavigationItem? {
        val uri = Uri.parse(uriString)
        url = uri
        pathSegments = url.pathSegments
        return if (pathSegments.size == 3 && url.authority == "rx" && pathSegments[0] == "monograph") {
            resolveNavItem(uriString, mapMonographName(pathSegments))
        } else resolveNavItem(uriString, null)
    }

    /**
     * Returns null both when no navigation item matches the URI string and when isNavItemAllowed
     * rejects it.
     */
    open fun resolveNavItem(uriString: String, monographName: String?): NavigationItem? {
        val navItem = Epoc.getInstance().getNavigationManager().getNavigationItem(uriString)
        return if (navItem != null) {
            if (!isNavItemAllowed(navItem, monographName)) null else navItem
        } else null
    }

    /**
     * Receives handler messages whose what-code has no case above; here it only logs, and
     * subclasses can act on their own codes.
     */
    protected fun handleHandlerMessage(msg: Message) {
        EpocLogger.debug(this, "handleHandlerMessage msg:$msg")
    }

    /**
     * The result comes entirely from the navigation manager's navigateWithExtraInfo, called with
     * this activity and the optional extra such as a monograph URL.
     */
    fun isNavItemAllowed(navItem: NavigationItem, extra: String?): Boolean {
        return Epoc.getInstance().getNavigationManager().navigateWithExtraInfo(this, navItem, extra)
    }

    /**
     * Handles the kill switch announcement.
     *
     * @param messageJSON Text body from server with the message.
     * @return <code>true</code> if there was a kill switch message and it has
     * been shown to the user, otherwise <code>false</code>.
     */
    protected fun handleKillSwitch(messageJSON: String?): Boolean {
        // LauncherActivity never shows the message here, so the receiver goes on to forward the
        // intent to the handler as usual.
        if (this is LauncherActivity) {
            return false
        } else if (!messageJSON.isNullOrEmpty()) {
            // A non-empty body is shown at once, and true makes NotificationReceiver return before
            // it queues the intent or removes the sticky broadcast.
            val message = ServerMessage(this, messageJSON)
            notifyServerMessage(message)
            return true
        }
        return false
    }

    private fun notifyServerMessage(u: ServerMessage?) {
        EpocLogger.debug("BaseActivity.notifyServerMessage!")
        if (u != null) u.showMessage()
    }

    /**
     * Ends the backgrounded sync only if one exists. The UPDATE_CANCELED broadcast branch below
     * does the same steps.
     */
    override fun onUpdateCanceled() {
        if (DataUpdateManager.getBackgroundedSyncManager() != null) {
            EpocLogger.debug("BaseActivity ending canceled background sync")
            DataUpdateManager.getBackgroundedSyncManager().destroy()
        }
    }

    /**
     * Fills in the builder in one of three ways. LauncherActivity gets a message whose OK or
     * cancel removes dialog 32 and finishes. With no background sync running, the user is offered
     * Sync now, which starts a background sync. While a sync runs, only an OK button is shown. A
     * null builder throws on !!.
     */
    open fun buildUpdateDialog(builder: AlertDialog.Builder?) {
        var message: String
        if (this is LauncherActivity) {
            builder!!.setTitle(getString(R.string.update)).setMessage(getString(R.string.update_your_app_by_tapping)).setCancelable(false).setPositiveButton(
                    R.string.okButton
            ) { dialog, which ->
                removeManagedDialog(32)
                finish()
            }.setOnCancelListener { dialog ->
                removeManagedDialog(32)
                finish()
            }
        } else if (DataUpdateManager.getBackgroundedSyncManager() == null) {
            message = getString(R.string.clinical_reference_not_available_sync_now)
            builder!!.setTitle(getString(R.string.update))
                    .setMessage(message)
                    .setCancelable(false)
                    .setPositiveButton(R.string.sync_now) { dialog, which ->
                        launchBackgroundSync(true)
                        dialog.dismiss()
                    }
        } else {
            message = getString(R.string.clinical_reference_not_available_syncing_now)
            builder!!.setTitle(getString(R.string.update))
                    .setMessage(message)
                    .setCancelable(false)
                    .setPositiveButton(R.string.okButton, null)
        }
    }

    /**
     * While a sync is running, dialog 102 is shown. Otherwise the foreground-update URI is
     * resolved and the activity finishes. The returned item is discarded, so any effect comes from
     * the navigation manager calls inside resolveNavItem.
     */
    open fun handleForegroundUpdate() {
        if (DataUpdateManager.isProcessingSync()) {
            showDialogSafely(102)
        } else {
            resolveUri("epoc://screen/foregroundUpdate")
            finish()
        }
    }

    private inner class NotificationReceiver : BroadcastReceiver() {

        /**
         * The kill switch is checked first because a handled kill switch ends processing here.
         * Every other action, and a kill switch that was not handled, is queued to the handler as
         * message 0.
         */
        override fun onReceive(context: Context, intent: Intent) {
            val action = intent.action
            if (action == "com.melsanex.intent.action.killswitch") {
                val messageJSON = intent.getStringExtra("ks_message")
                EpocLogger.debug("BaseActivity.onReceive.messageJSON: $messageJSON")
                if (handleKillSwitch(messageJSON)) return
            }
            val broadcastMessage = Message()
            broadcastMessage.what = 0
            broadcastMessage.obj = intent
            handler.sendMessage(broadcastMessage)
            // The intent is queued before this step, so a failure to remove it as a sticky
            // broadcast is only logged and does not stop delivery.
            try {
                context.removeStickyBroadcast(intent)
            } catch (ex: Exception) {
                EpocLogger.error(this, "Error removing not sticky intent considered sticky?")
            }
        }
    }

    private fun updateActionBar() {
        // The choice is fixed for the life of the activity because notificationsSearchBeta is read
        // only at construction.
        if (notificationsSearchBeta) {
            setupSearchActionBar()
        } else {
            setupToolbarActionBar()
        }
    }

    /**
     * Inflates the pull-to-refresh header into the toolbar and records in preferences that the
     * header has been shown each time this runs. The subclass decides through isToolbarHidden
     * whether the toolbar collapses.
     */
    private fun setupToolbarActionBar() {
        val toolbar: Toolbar? = getToolbar()
        toolbar?.let {
            it.title = ""
            it.setBackgroundColor(ContextCompat.getColor(this, R.color.plus_bg_body))
            val toolbarLayout =
                    LayoutInflater.from(this).inflate(R.layout.ehome_actionbar_pulldown_to_refresh, null)
            it.addView(toolbarLayout)
            val epoc = Epoc.getInstance()
            val preferences: AppPreferences = epoc.getAppPreferences()
            val ivPullDownMessage = toolbarLayout.findViewById<ImageView>(R.id.idPullDownMessage)
            ivPullDownMessage?.let { ivPullDownMessage.visibility = View.VISIBLE }
            preferences.markDaV2PullToRefreshHeaderShown()
            val homeIcon = toolbarLayout.findViewById<View>(R.id.homeIcon)
            homeIcon?.setOnClickListener { onHomeIconClicked() }

            if (isToolbarHidden()) {
                it.visibility = View.GONE
            }
        }
    }

    /**
     * The search container records an analytics event before opening SearchActivity, so every tap
     * is tracked even if the activity fails to start.
     */
    private fun setupSearchActionBar() {
        val toolbar: ViewGroup? = getToolbar()
        toolbar?.let {
            it.setBackgroundColor(ContextCompat.getColor(this, R.color.plus_bg_body))
            val toolbarLayout =
                    LayoutInflater.from(this).inflate(R.layout.ehome_search_actionbar, null)
            it.addView(toolbarLayout)
            val searchView = toolbarLayout.findViewById<View?>(R.id.searchView)
            searchView?.visibility = View.VISIBLE
            val searchContainer = toolbarLayout.findViewById<View?>(R.id.searchContainer)
            searchContainer?.setOnClickListener {
                TrackerRegistry.trackEvent(
                        "Universal Search - Search Bar - Click",
                        Maps.mapOf("Event ID", "taxo84.0", "Source", "Notifications")
                )
                val intent = Intent(this, SearchActivity::class.java)
                startActivity(intent)
            }
            val homeIcon = toolbarLayout.findViewById<View?>(R.id.homeIcon)
            homeIcon?.setOnClickListener { onHomeIconClicked() }
            if (isToolbarHidden()) {
                it.visibility = View.GONE
            }
        }
    }

    /**
     * Subclasses define what the home icon does in both toolbar layouts.
     */
    abstract fun onHomeIconClicked()

    /**
     * Checked after the toolbar layout is added; true sets the toolbar to GONE instead of removing
     * it.
     */
    abstract fun isToolbarHidden(): Boolean

    /**
     * Starts the feedback email only when some activity can resolve it, so a device with no mail
     * app gets no ActivityNotFoundException.
     */
    open fun launchDefaultIntent() {
        val emailIntent = FeedbackEmailHelper.createFeedbackIntent(this)

        if (emailIntent.resolveActivity(packageManager) != null) {
            startActivity(emailIntent)
        }
    }

    /**
     * With the search toolbar the menu is cleared after the superclass fills it, and the toolbar
     * is rebuilt each time the options menu is created. Returning true keeps the menu displayed.
     */
    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        super.onCreateOptionsMenu(menu)
        if (notificationsSearchBeta && menu != null) {
            menu.clear()
        }
        updateActionBar()
        return true
    }

    /**
     * Unregisters only when registered, since unregistering a receiver that is not registered
     * throws IllegalArgumentException.
     */
    override fun onPause() {
        super.onPause()
        if (receiverRegistered) {
            unregisterReceiver(receiver)
            receiverRegistered = false
        }
    }

    /**
     * If the app is exiting, the activity finishes through the superclass finish, skipping any
     * subclass override, and never registers the receiver. Otherwise the receiver is registered as
     * not exported, so only broadcasts from this app reach it.
     */
    override fun onResume() {
        super.onResume()
        resumed = false
        EpocLogger.debug(this, " LIFECYCLE onResume is exiting? " + Epoc.getInstance().isExiting())
        if (Epoc.getInstance().isExiting()) {
            super.finish()
        } else {
            if (!receiverRegistered) {
                registerReceiver(receiver, intentFilter, Context.RECEIVER_NOT_EXPORTED)
                receiverRegistered = true
            }
        }
    }

    /**
     * Refreshes the app badge when the user leaves the activity, for example by pressing Home.
     */
    override fun onUserLeaveHint() {
        super.onUserLeaveHint()
        AppBadger.refreshBadge(this)
    }

    /**
     * Sends a sticky broadcast to close the header, then asks the handler to show dialogId after
     * delay milliseconds through message 1. The close action is also in this activity's own
     * filter, so the receiver gets it back, and handleBroadcastMessage returns false for it.
     */
    open fun postDelayedMessage(dialogId: Int, delay: Int) {
        // Close up daV2 header
        val closeDaV2PullToRefreshHeader =
                Intent("com.melsanex.intent.action.dav2.CLOSE_UP_DAV2_HEADER_VIEW")
        Epoc.getAppContext().sendStickyBroadcast(closeDaV2PullToRefreshHeader)
        val message =
                Message()
        message.what = 1
        message.arg1 = dialogId
        handler.sendMessageDelayed(message, delay.toLong())
    }

    /**
     * Posts the same header-close broadcast and the same delayed message 1 as postDelayedMessage.
     */
    open fun postDelayedMessageSticky(dialogId: Int, delay: Int) {
        // Close up daV2 header
        val closeDaV2PullToRefreshHeader =
                Intent("com.melsanex.intent.action.dav2.CLOSE_UP_DAV2_HEADER_VIEW")
        Epoc.getAppContext().sendStickyBroadcast(closeDaV2PullToRefreshHeader)
        val message =
                Message()
        message.what = 1
        message.arg1 = dialogId
        handler.sendMessageDelayed(message, delay.toLong())
    }

    /**
     * Returns true only when the id was in dialogs and was removed from both the activity and the
     * map. A missing id or any exception gives false.
     */
    open fun removeManagedDialog(id: Int): Boolean {
        return try {
            val dialog = dialogs[id]
            if (dialog != null) {
                removeDialog(id)
                dialogs.remove(id)
                true
            } else false
        } catch (notShowing: Exception) {
            false
        }
    }

    /**
     * Removes this activity from the Epoc application object's activity list; subclasses may
     * extend it.
     */
    open fun detachFromEpoc() {
        Epoc.getInstance().removeActivity(this)
    }

    /**
     * Returns true for each action matched below and false for a null action or any other filtered
     * action, such as UPDATE_COMPLETED, which subclasses can handle in an override. For example,
     * CONNECTION_ERROR posts dialog 1, which the handler shows 200 ms later unless the activity is
     * finishing.
     */
    open fun handleBroadcastMessage(action: String?, extra: String?): Boolean {
        EpocLogger.debug(this, "messageReceived $action / $extra")
        if (action != null) {
            when (action) {
                "com.melsanex.intent.action.network.CONNECTION_ERROR" -> postDelayedMessage(
                        1,
                        200
                )

                "com.melsanex.intent.action.network.CONNECTION_RETRY" -> postDelayedMessage(
                        47,
                        200
                )

                "com.melsanex.intent.action.sdcard.SDCARD_ERROR" -> postDelayedMessage(
                        2,
                        200
                )

                "com.melsanex.intent.action.sdcard.SDCARD_OK", // dismiss
                -> try {
                    // SDCARD_OK removes dialog 2, the one posted for SDCARD_ERROR; if it is not
                    // open, removeManagedDialog simply returns false.
                    removeManagedDialog(2)
                } catch (isntShowing: Exception) {
                    EpocLogger.error(isntShowing)
                }

                "com.melsanex.intent.action.sdcard.DB_ERROR" -> postDelayedMessage(
                        30,
                        200
                )

                "com.melsanex.intent.action.database.UPDATE_AUTH_FAILED" -> postDelayedMessage(
                        44,
                        200
                )

                "com.melsanex.intent.action.database.UPDATE_AUTH_DEACTIVATED" -> postDelayedMessage(449, 200)
                "com.melsanex.intent.action.database.UPDATE_CANCELED" -> if (DataUpdateManager.getBackgroundedSyncManager() != null) {
                    // Ends the backgrounded sync only if one exists, as onUpdateCanceled does.
                    EpocLogger.debug("BaseActivity ending canceled background sync")
                    DataUpdateManager.getBackgroundedSyncManager().destroy()
                }
                "com.melsanex.intent.action.BAD_JSON_DATA" -> postDelayedMessage(
                        52,
                        200
                )

                "com.melsanex.intent.action.sdcard.ERROR_OUT_OF_DISK_SPACE",
                "com.melsanex.intent.action.sdcard.ERROR_SQL_DB" -> postDelayedMessage(
                        56,
                        200
                )

                "com.melsanex.intent.action.sdcard.ERROR_OUT_OF_DISK_SPACE_DELTA" -> postDelayedMessage(
                        53,
                        200
                )

                else -> return false
            }
            // Reached only by matched actions; the else branch has already returned false.
            return true
        }
        return false
    }

    /**
     * Builds the filter once per instance, before onResume registers the receiver with it. Only
     * these actions reach NotificationReceiver, so a new action has to be added here and also
     * handled in handleBroadcastMessage or a subclass.
     */
    init {
        intentFilter.addAction("com.melsanex.intent.action.killswitch")
        intentFilter.addAction("com.melsanex.intent.action.database.RESOURCE_UPDATED")
        intentFilter.addAction("com.melsanex.intent.action.database.UPDATE_COMPLETED")
        intentFilter.addAction("com.melsanex.intent.action.database.UPDATE_CANCELED")
        intentFilter.addAction("com.melsanex.intent.action.database.UPDATE_PAUSED")
        intentFilter.addAction("com.melsanex.intent.action.database.UPDATE_AUTH_FAILED")
        intentFilter.addAction("com.melsanex.intent.action.database.UPDATE_AUTH_DEACTIVATED")
        intentFilter.addAction("com.melsanex.intent.action.database.UPDATE_RESUMED")
        intentFilter.addAction("com.melsanex.intent.action.database.UPDATE_ENV_COMPLETED")
        intentFilter.addAction("com.melsanex.intent.action.database.UPDATE_ENV_STARTED")
        intentFilter.addAction("com.melsanex.intent.action.database.UPDATE_STARTED")
        intentFilter.addAction("com.melsanex.intent.action.database.UPDATE_DATAMIGRATE")
        intentFilter.addAction("com.melsanex.intent.action.network.NETWORK_CONNECTION_ERROR")
        intentFilter.addAction("com.melsanex.intent.action.network.CONTENTMISSING_ERROR")
        intentFilter.addAction("com.melsanex.intent.action.network.CONNECTION_ERROR")
        intentFilter.addAction("com.melsanex.intent.action.network.CONNECTION_RETRY")
        intentFilter.addAction("com.melsanex.intent.action.syncservice.SERVICE_CREATED")
        intentFilter.addAction("com.melsanex.intent.action.login.LOGIN_DONE")
        intentFilter.addAction("com.melsanex.intent.action.login.LOGIN_ERROR")
        intentFilter.addAction("com.melsanex.intent.action.login.INIT_DONE")
        intentFilter.addAction("com.melsanex.intent.action.login.INIT_ERROR")
        intentFilter.addAction("com.melsanex.intent.action.sdcard.SDCARD_ERROR")
        intentFilter.addAction("com.melsanex.intent.action.sdcard.SDCARD_OK")
        intentFilter.addAction("com.melsanex.intent.action.sdcard.DB_ERROR")
        intentFilter.addAction("com.melsanex.intent.action.sdcard.ERROR_OUT_OF_DISK_SPACE")
        intentFilter.addAction("com.melsanex.intent.action.BAD_JSON_DATA")
        intentFilter.addAction("com.melsanex.intent.action.sdcard.ERROR_OUT_OF_DISK_SPACE_DELTA")
        intentFilter.addAction("com.melsanex.intent.action.sdcard.ERROR_SQL_DB")
        intentFilter.addAction("com.melsanex.intent.action.database.SYNCTOBACKGROUND")
        intentFilter.addAction("com.melsanex.intent.action.dav2.CLOSE_UP_DAV2_HEADER_VIEW")
    }
}
