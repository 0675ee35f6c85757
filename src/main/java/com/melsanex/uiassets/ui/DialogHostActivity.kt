/*
 * Provides an activity base that turns numeric dialog ids and app broadcast actions into Android
 * managed dialogs. Broadcasts enter through handleBroadcastAction, which maps each known action to
 * requestDialog with a fixed id and a delay of 200. requestDialog only forwards to the
 * onDialogRequested hook, so a subclass decides whether and when a dialog appears. When a dialog
 * is built, onCreateDialog picks its content by id and records it with rememberDialog;
 * dismissDialogSafely later drops both the managed dialog and that record, so the next show builds
 * it again with current values. One lock object guards the progress state shared by
 * showProgressMessage, dismissProgress and isProgressShowing.
 */
package com.melsanex.uiassets.ui

import android.app.AlertDialog
import android.app.Dialog
import android.app.ProgressDialog
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.os.Message
import com.melsanex.analytics3.TrackerRegistry
import com.melsanex.dialogs.DialogNames
import com.melsanex.epocexception.ErrorMessage
import com.melsanex.livedata.StringIds
import com.melsanex.logging.EpocLogger
import java.util.LinkedHashMap

/**
 * Hosts the app-wide dialogs, keyed by int id. Each dialog is built in onCreateDialog and recorded
 * in dialogs so that dismissDialogSafely can find it later. Every behaviour past building is an
 * empty hook left for subclasses to fill.
 */
open class DialogHostActivity : DialogActivity() {

    /**
     * Read by isProgressShowing and dismissProgress, always under lock; dismissProgress sets it
     * back to null whether or not it was showing.
     */
    private var progressDialog: ProgressDialog? = null
    /**
     * Set true by showProgressMessage and false by dismissProgress, both inside the lock.
     */
    private var loading = false
    /**
     * Shared monitor for showProgressMessage, dismissProgress and isProgressShowing, so a check of
     * progressDialog and its later dismissal do not interleave across threads.
     */
    private val lock = Any()
    /**
     * Appended to the message of dialog 23 as a number followed by " MB"; it is read only at the
     * moment that dialog is built.
     */
    private var sizeMb = 0
    /**
     * Set true in onPrepareDialog whenever dialog 2, 23, 48 or 53 is about to show; nothing in
     * this class sets it back to false.
     */
    private var lowSpaceShown = false
    /**
     * Together with sdSpace, stored by showNotEnoughSpace and read only when dialog 48 is built,
     * which picks one of four messages from which of the two values are positive.
     */
    private var mainSpace = 0
    private var sdSpace = 0
    /**
     * The delta values are read only when dialog 53 is built: the shortfalls that the delta sync's
     * space check (hasSpaceForDeltaSync) records before it sends the out-of-space broadcast.
     */
    private val mainSpaceDelta get() = com.melsanex.activities.BaseActivity.mainSpaceShortfall
    /**
     * A getter with no backing field, like mainSpaceDelta, so each read in dialog 53's branch
     * tests fetches the shared value again rather than a cached copy.
     */
    private val sdSpaceDelta get() = com.melsanex.activities.BaseActivity.sdSpaceShortfall
    /**
     * Reading url before something assigns it throws UninitializedPropertyAccessException; this
     * class never assigns it.
     */
    lateinit var url: Uri
    /**
     * Same lateinit rule as url: a read before assignment throws.
     */
    lateinit var pathSegments: List<String>

    /**
     * A null id is dropped silently, neither shown nor tracked; for a real id the view is tracked
     * after the base class call returns.
     */
    override fun showDialogSafely(dialogId: Int?) {
        if (dialogId != null) {
            super.showDialogSafely(dialogId)
            trackDialogView(dialogId)
        }
    }

    /**
     * Takes the same lock as showProgressMessage, so a progress request cannot land between the
     * isShowing check and the reset below.
     */
    open fun dismissProgress() {
        synchronized(lock) {
            if (progressDialog != null && progressDialog!!.isShowing()) {
                progressDialog!!.dismiss()
            }
            // The flag and the reference are reset even when nothing was showing, so a second call
            // finds null and only repeats the reset.
            loading = false
            progressDialog = null
        }
    }

    /**
     * Returns true only when dialogs held a non-null entry for id; a missing id, a null entry or
     * any exception gives false.
     */
    open fun dismissDialogSafely(id: Int): Boolean {
        return try {
            if (dialogs[id] != null) {
                // removeDialog drops the activity's managed dialog, dismissing it if shown, so the
                // next request for this id runs onCreateDialog again. The map entry goes only
                // after that; if removeDialog throws, the catch returns false and the entry stays.
                removeDialog(id)
                dialogs.remove(id)
                true
            } else {
                false
            }
        } catch (ex: Exception) {
            false
        }
    }

    /**
     * Reads progressDialog under the lock, so it never sees a dismissProgress that is only half
     * done.
     */
    open val isProgressShowing: Boolean
        get() = synchronized(lock) { progressDialog != null && progressDialog!!.isShowing() }

    /**
     * Intercepts common network, storage and database broadcasts and shows the matching dialog
     */
    protected open fun handleBroadcastAction(action: String?, data: String?): Boolean {
        // Logs every call, including actions that match nothing below.
        EpocLogger.debug(
            this,
            "messageReceived $action / $data"
        )
        // Plain string equality, so a null action matches no branch and falls through to false.
        // Each matched action returns true even though requestDialog may end up showing nothing.
        if (action == "com.melsanex.intent.action.network.CONNECTION_ERROR") {
            // Dialog 1 is built with a single exit button and cannot be canceled.
            requestDialog(1, 200)
            return true
        } else if (action == "com.melsanex.intent.action.network.CONNECTION_RETRY") {
            // Id 47 has no case in onCreateDialog, so its dialog comes from that method's else
            // branch.
            requestDialog(47, 200)
            return true
        } else if (action == "com.melsanex.intent.action.sdcard.SDCARD_ERROR") {
            requestDialog(2, 200)
            return true
        } else if (action == "com.melsanex.intent.action.sdcard.SDCARD_OK") {
            // The OK broadcast only clears dialog 2 and shows nothing; if dialog 2 was never
            // recorded, dismissDialogSafely returns false and nothing else happens.
            try {
                dismissDialogSafely(2)
            } catch (ex: Exception) {
                // A logged error still leads to a return of true.
                EpocLogger.error(ex)
            }
            return true
        } else if (action == "com.melsanex.intent.action.sdcard.DB_ERROR") {
            requestDialog(30, 200)
            return true
        } else if (action == "com.melsanex.intent.action.sdcard.ERROR_OUT_OF_DISK_SPACE") {
            requestDialog(49, 200)
            return true
        } else if (action == "com.melsanex.intent.action.sdcard.ERROR_SQL_DB") {
            // Dialog 56 has a single exit button that removes it and calls onExitRequested.
            requestDialog(56, 200)
            return true
        } else if (action == "com.melsanex.intent.action.sdcard.ERROR_OUT_OF_DISK_SPACE_DELTA") {
            requestDialog(53, 200)
            return true
        } else if (action == "com.melsanex.intent.action.BAD_JSON_DATA") {
            requestDialog(52, 200)
            return true
        } else if (action == "com.melsanex.intent.action.database.UPDATE_AUTH_FAILED") {
            requestDialog(44, 200)
            return true
        } else if (action == "com.melsanex.intent.action.database.UPDATE_AUTH_DEACTIVATED") {
            // 449 is the account-locked dialog built at the top of onCreateDialog.
            requestDialog(449, 200)
            return true
        } else if (action == "com.melsanex.intent.action.database.UPDATE_CANCELED") {
            // No dialog id for this action; it goes straight to the onUpdateCanceled hook.
            onUpdateCanceled()
            return true
        }
        // Reached for null and unknown actions, leaving them to the caller.
        return false
    }

    /**
     * Called when the update-canceled broadcast is received
     */
    protected open fun onUpdateCanceled() {}
    protected open fun onNavigateUri(uri: String?) {}

    /**
     * Content is fixed here at build time, so later changes to fields such as sizeMb or mainSpace
     * show only after dismissDialogSafely forces a rebuild. Every case but 62 returns through
     * rememberDialog, keeping the newest build per id.
     */
    override fun onCreateDialog(id: Int): Dialog {
        when (id) {
            449 -> {
                // Cancelable, with a neutral and a negative button; the negative has a null
                // listener, so it only closes the dialog and the record for 449 stays in dialogs.
                val builder = AlertDialog.Builder(this)
                builder.setTitle("Account Locked")
                builder.setMessage(ErrorMessage.DIALOG_AUTH_DEACTIVATED.getExcMessage())
                builder.setNeutralButton(StringIds.accountLockedButton,
                    DialogInterface.OnClickListener { dialog, which -> onReactivateRequested() })
                builder.setNegativeButton(StringIds.cancelButton,
                    null)
                builder.setCancelable(true)
                return rememberDialog(id, builder.create())
            }
            32 -> {
                val builder = AlertDialog.Builder(this)
                // All content for dialog 32 comes from applyBuilderStyle; with the empty default
                // the dialog has no title, message or buttons.
                applyBuilderStyle(builder)
                return rememberDialog(id, builder.create())
            }
            1 -> {
                // Logged at error level each time dialog 1 is built.
                EpocLogger.error(this, "case Dialogs.CONNECTION_ERROR_EXIT")
                val builder_exit = AlertDialog.Builder(this)
                builder_exit.setTitle("Connection Error")
                    .setMessage("Unable to connect to server.\n Please check connection settings and restart application")
                    .setCancelable(false).setPositiveButton(
                        StringIds.exitButton
                    ) { dialog, which -> onExitRequested() }
                return rememberDialog(id, builder_exit.create())
            }
            2 -> {
                val builder_db_error = AlertDialog.Builder(this)
                // One listener serves both buttons and tells them apart by the which value; see
                // ConfirmClickListener.
                val listener = ConfirmClickListener()
                builder_db_error.setTitle(StringIds.sdCardErrorTitle).setMessage(
                    StringIds.sdCardErrorMessage
                ).setCancelable(false)
                    .setPositiveButton(StringIds.sdCardErrorConfirmButton, listener)
                    .setNegativeButton(StringIds.exitButton, listener)
                return rememberDialog(id, builder_db_error.create())
            }
            30 -> {
                val builder_database_error = AlertDialog.Builder(this)
                // The exit button removes dialog 30 before calling onExitRequested, so a later
                // DB_ERROR broadcast builds it anew.
                builder_database_error.setTitle(StringIds.dbErrorTitle).setMessage(
                    StringIds.dbErrorMessage
                ).setCancelable(false).setPositiveButton(StringIds.exitButton) { dialog, which ->
                    dismissDialogSafely(30)
                    onExitRequested()
                }
                return rememberDialog(id, builder_database_error.create())
            }
            53 -> {
                val builder_delta = AlertDialog.Builder(this)
                // The text is fixed when the dialog is created, from the delta values at that
                // moment. Both buttons go through dismissDialogSafely, so the next show rebuilds
                // the dialog with current values. Example: sdSpaceDelta 120 and mainSpaceDelta 0
                // take the SD-only branch and show 120. Negative values match no sized branch and
                // get the generic message.
                if (sdSpaceDelta > 0 && mainSpaceDelta > 0) {
                    // Example: sdSpaceDelta 120 and mainSpaceDelta 40 give "<prefix> 120 <and> 40
                    // <suffix>", with single spaces from the template between the parts.
                    val msg =
                        """${resources.getString(StringIds.spaceNeededPrefix)} ${sdSpaceDelta} ${
                            resources.getString(
                                StringIds.spaceNeededAnd
                            )
                        } ${mainSpaceDelta} ${resources.getString(StringIds.spaceNeededSdAndMainSuffix)}"""
                    builder_delta.setTitle(StringIds.notEnoughSpaceTitle).setMessage(msg).setCancelable(false)
                        .setPositiveButton(StringIds.okButton) { dialog, which ->
                            dismissDialogSafely(
                                53
                            )
                        }
                        .setOnCancelListener {
                            dismissDialogSafely(
                                53
                            )
                        }
                } else if (sdSpaceDelta > 0 && mainSpaceDelta == 0) {
                    // Only the SD figure and the SD suffix appear in this message.
                    val msg =
                        """${resources.getString(StringIds.spaceNeededPrefix)} ${sdSpaceDelta} ${
                            resources.getString(
                                StringIds.spaceNeededSdSuffix
                            )
                        }"""
                    builder_delta.setTitle(StringIds.notEnoughSpaceTitle).setMessage(msg).setCancelable(false)
                        .setPositiveButton(StringIds.okButton) { dialog, which ->
                            dismissDialogSafely(
                                53
                            )
                        }
                        .setOnCancelListener {
                            dismissDialogSafely(
                                53
                            )
                        }
                } else if (sdSpaceDelta == 0 && mainSpaceDelta > 0) {
                    // Only the main figure and the main suffix appear in this message.
                    val msg =
                        """${resources.getString(StringIds.spaceNeededPrefix)} ${mainSpaceDelta} ${
                            resources.getString(
                                StringIds.spaceNeededMainSuffix
                            )
                        }"""
                    builder_delta.setTitle(StringIds.notEnoughSpaceTitle).setMessage(msg).setCancelable(false)
                        .setPositiveButton(StringIds.okButton) { dialog, which ->
                            dismissDialogSafely(
                                53
                            )
                        }
                        .setOnCancelListener {
                            dismissDialogSafely(
                                53
                            )
                        }
                } else {
                    // Reached when both deltas are 0 or either is negative; the plain popup string
                    // carries no numbers.
                    builder_delta.setTitle(StringIds.notEnoughSpaceTitle)
                        .setMessage(resources.getString(StringIds.notEnoughSpacePopupMessage)).setCancelable(false)
                        .setPositiveButton(StringIds.okButton) { dialog, which ->
                            dismissDialogSafely(
                                53
                            )
                        }
                        .setOnCancelListener {
                            dismissDialogSafely(
                                53
                            )
                        }
                }
                // The activity stays open: unlike dialog 48, no button here calls finish.
                return rememberDialog(id, builder_delta.create())
            }
            48 -> {
                // Logged each time dialog 48 is built.
                EpocLogger.debug(" <<<<<<<<<<<<show dialog  NOT_ENOUGH_SPACE_AVAILABLE_SD_AND_MAIN ")
                val builder_main = AlertDialog.Builder(this)
                // Example: showNotEnoughSpace(40, 120) sets mainSpace 40 and sdSpace 120, so this
                // branch shows both numbers.
                if (sdSpace > 0 && mainSpace > 0) {
                    val msg =
                        """${resources.getString(StringIds.spaceNeededPrefix)} ${sdSpace} ${
                            resources.getString(
                                StringIds.spaceNeededAnd
                            )
                        } ${mainSpace} ${resources.getString(StringIds.spaceNeededSdAndMainSuffix)}"""
                    builder_main.setTitle(StringIds.notEnoughSpaceTitle).setMessage(msg).setCancelable(false)
                        .setPositiveButton(StringIds.okButton) { dialog, which ->
                            dismissDialogSafely(
                                48
                            )
                            // dismissDialogSafely runs before finish, so the record and the
                            // managed dialog are gone before the activity closes.
                            finish()
                        }
                        .setOnCancelListener {
                            dismissDialogSafely(
                                48
                            )
                            finish()
                        }
                } else if (sdSpace > 0 && mainSpace == 0) {
                    val msg =
                        """${resources.getString(StringIds.spaceNeededPrefix)} ${sdSpace} ${
                            resources.getString(
                                StringIds.spaceNeededSdSuffix
                            )
                        }"""
                    builder_main.setTitle(StringIds.notEnoughSpaceTitle).setMessage(msg).setCancelable(false)
                        .setPositiveButton(StringIds.okButton) { dialog, which ->
                            dismissDialogSafely(
                                48
                            )
                            finish()
                        }
                        .setOnCancelListener {
                            dismissDialogSafely(
                                48
                            )
                            finish()
                        }
                } else if (sdSpace == 0 && mainSpace > 0) {
                    val msg =
                        """${resources.getString(StringIds.spaceNeededPrefix)} ${mainSpace} ${
                            resources.getString(
                                StringIds.spaceNeededMainSuffix
                            )
                        }"""
                    builder_main.setTitle(StringIds.notEnoughSpaceTitle).setMessage(msg).setCancelable(false)
                        .setPositiveButton(StringIds.okButton) { dialog, which ->
                            dismissDialogSafely(
                                48
                            )
                            finish()
                        }
                        .setOnCancelListener {
                            dismissDialogSafely(
                                48
                            )
                            finish()
                        }
                } else {
                    // Reached when both values are 0 or either is negative; showNotEnoughSpace(-5,
                    // 100) fails all three tests above and ends here.
                    val msg = resources.getString(StringIds.notEnoughSpacePopupMessage)
                    builder_main.setTitle(StringIds.notEnoughSpaceTitle).setMessage(msg).setCancelable(false)
                        .setPositiveButton(
                            StringIds.okButton
                        ) { dialog, which ->
                            dismissDialogSafely(
                                48
                            )
                            finish()
                        }
                        .setOnCancelListener {
                            dismissDialogSafely(
                                48
                            )
                            finish()
                        }
                }
                return rememberDialog(id, builder_main.create())
            }
            56 -> {
                val builder_main_only = AlertDialog.Builder(this)
                // No cancelable flag is set, so back can close dialog 56 without
                // dismissDialogSafely; only the exit button clears its record.
                builder_main_only.setTitle(StringIds.sdOutOfDiskSpaceTitle).setMessage(
                    StringIds.sdOutOfDiskSpaceMessage
                )
                builder_main_only.setPositiveButton(StringIds.exitButton
                ) { dialog, which ->
                    dismissDialogSafely(56)
                    onExitRequested()
                }
                return rememberDialog(id, builder_main_only.create())
            }
            49 -> {
                val builder_sd_only = AlertDialog.Builder(this)
                // Same shape as dialog 56 with other strings: back closes it silently, while the
                // exit button removes it and calls onExitRequested.
                builder_sd_only.setTitle(StringIds.notEnoughSpaceTitle).setMessage(
                    StringIds.outOfDiskSpaceMessage
                )
                builder_sd_only.setPositiveButton(StringIds.exitButton
                ) { dialog, which ->
                    dismissDialogSafely(49)
                    onExitRequested()
                }
                return rememberDialog(id, builder_sd_only.create())
            }
            52 -> {
                val builder_bad_json = AlertDialog.Builder(this)
                // Same shape as dialogs 49 and 56: one exit button that removes the dialog before
                // onExitRequested.
                builder_bad_json.setTitle(StringIds.badDataTitle).setMessage(
                    StringIds.badDataMessage
                )
                builder_bad_json.setPositiveButton(StringIds.exitButton
                ) { dialog, which ->
                    dismissDialogSafely(52)
                    onExitRequested()
                }
                return rememberDialog(id, builder_bad_json.create())
            }
            44 -> {
                val builder_activation_bad_user = AlertDialog.Builder(this)
                builder_activation_bad_user.setMessage(StringIds.authFailedMessage).setTitle(
                    StringIds.authFailedTitle
                ).setCancelable(false).setPositiveButton("Log in") {
                    dialog, which ->
                    dismissDialogSafely(44)
                    openUriWithExtra("epoc://screen/signin", "epoc://home")
                }
                return rememberDialog(id, builder_activation_bad_user.create())
            }
            101 -> {
                val builder_dlg_no_updates = AlertDialog.Builder(this)
                // applyUpdateBuilder supplies all content for dialog 101; with the empty default
                // the dialog is blank.
                applyUpdateBuilder(builder_dlg_no_updates)
                return rememberDialog(id, builder_dlg_no_updates.create())
            }
            102 -> {
                val builder_dialog_init = AlertDialog.Builder(this)
                // The only button is a negative one labelled OK; after removing the dialog it
                // calls onUpdatesDismissed.
                builder_dialog_init.setTitle("Updates").setMessage(
                    "Updates are currently running."
                ).setCancelable(false).setNegativeButton(StringIds.okButton
                ) { dialog, which ->
                    dismissDialogSafely(102)
                    onUpdatesDismissed()
                }
                return rememberDialog(id, builder_dialog_init.create())
            }
            100 -> {
                val noSdBuilder = AlertDialog.Builder(this)
                // Default cancelable: back closes dialog 100 without finishing, while OK removes
                // it and finishes the activity.
                noSdBuilder.setTitle("Error").setMessage("Please update content.").setPositiveButton(
                    "OK"
                ) { dialog, idx ->
                    dismissDialogSafely(100)
                    finish()
                }
                return rememberDialog(id, noSdBuilder.create())
            }
            63 -> {
                val builder_dialogUpdateAuthWillRemoveData = AlertDialog.Builder(this)
                // Null listener: OK only closes the dialog, and the record for 63 stays in
                // dialogs.
                builder_dialogUpdateAuthWillRemoveData.setTitle(StringIds.noticeTitle).setMessage(
                    StringIds.noticeMessage
                ).setCancelable(false).setPositiveButton(StringIds.okButton, null)
                return rememberDialog(id, builder_dialogUpdateAuthWillRemoveData.create())
            }
            600 -> {
                val builder_dlg_upgrade = AlertDialog.Builder(this)
                builder_dlg_upgrade.setTitle(StringIds.upgradeTitle).setMessage(
                    StringIds.upgradeRequiredMessage
                ).setCancelable(false).setPositiveButton(StringIds.homeButton
                ) { dialog, which ->
                    dismissDialogSafely(600)
                    onNavigateUri("epoc://home")
                    finish()
                }
                return rememberDialog(id, builder_dlg_upgrade.create())
            }
            601 -> {
                val builder_dlg_update = AlertDialog.Builder(this)
                builder_dlg_update.setTitle(StringIds.upgradeTitle).setMessage(
                    StringIds.upgradeAvailableMessage
                ).setCancelable(false).setPositiveButton(StringIds.upgradeButton
                ) { dialog, which ->
                    dismissDialogSafely(601)
                    // The upgrade URI goes to openUri and the activity finishes right after.
                    openUri("epoc://upgrade")
                    finish()
                }.setNegativeButton(StringIds.homeButton
                ) { dialog, which ->
                    dismissDialogSafely(601)
                    onNavigateUri("epoc://home")
                    finish()
                }
                return rememberDialog(id, builder_dlg_update.create())
            }
            602 -> {
                val builder_dlg_cancel = AlertDialog.Builder(this)
                builder_dlg_cancel.setTitle(StringIds.upgradeTitle).setMessage(
                    StringIds.updateCanceledMessage
                ).setCancelable(false).setPositiveButton(StringIds.retryButton
                ) { dialog, which ->
                    dismissDialogSafely(602)
                    // Retry keeps the activity open and leaves the next step to onRetryRequested,
                    // unlike the home button, which finishes.
                    onRetryRequested()
                }.setNegativeButton(StringIds.homeButton
                ) { dialog, which ->
                    dismissDialogSafely(602)
                    onNavigateUri("epoc://home")
                    finish()
                }
                return rememberDialog(id, builder_dlg_cancel.create())
            }
            23 -> {
                val builder_not_enough_space = AlertDialog.Builder(this)
                val not_enough_space_msg: String
                // Example: with sizeMb 25 the text is the popup string, a space, "25" and " MB".
                not_enough_space_msg =
                    resources.getString(StringIds.notEnoughSpacePopupMessage) + " " + sizeMb + " MB"
                builder_not_enough_space.setTitle(StringIds.notEnoughSpaceTitle).setMessage(
                    not_enough_space_msg
                ).setCancelable(false).setPositiveButton(StringIds.okButton) { dialog, which ->
                    dismissDialogSafely(23)
                    finish()
                }.setOnCancelListener {
                    dismissDialogSafely(
                        23
                    )
                    finish()
                }
                return rememberDialog(id, builder_not_enough_space.create())
            }
            40 -> {
                val builder = AlertDialog.Builder(this)
                // Cancelable with a null-listener Close button; 40 is outside onPrepareDialog's
                // list, so a touch outside also closes it.
                builder.setMessage("Your email address or password was entered incorrectly. Please Try again.")
                builder.setPositiveButton("Close", null)
                builder.setCancelable(true)
                return rememberDialog(id, builder.create())
            }
            41 -> {
                val builder = AlertDialog.Builder(this)
                // Same behaviour as dialog 40, differing only in the message.
                builder.setMessage("Your proxy address was entered incorrectly. Please Try again.")
                builder.setPositiveButton("Close", null)
                builder.setCancelable(true)
                return rememberDialog(id, builder.create())
            }
            22 -> {
                val builder_network_error = AlertDialog.Builder(this)
                // Dialog 22 is cancelable, but onPrepareDialog lists 22, so touching outside does
                // not close it.
                builder_network_error.setTitle("Connection Error").setMessage(
                    "Connection Error. Please make sure the device can connect to the internet and try again"
                ).setCancelable(true).setPositiveButton(StringIds.okButton, null)
                return rememberDialog(id, builder_network_error.create())
            }
            3 -> {
                val builder_content_not_available = AlertDialog.Builder(this)
                // The builder marks 3 as not cancelable, yet 3 is outside onPrepareDialog's list,
                // so each prepare calls setCanceledOnTouchOutside(true) on it.
                builder_content_not_available.setTitle("Content not available").setMessage(
                    "Selected content is not available"
                ).setCancelable(false).setPositiveButton(StringIds.okButton, null)
                return rememberDialog(id, builder_content_not_available.create())
            }
            19 -> {
                val builder_content_not_available_exit = AlertDialog.Builder(this)
                // OK and cancel both finish without calling dismissDialogSafely, so the record for
                // 19 remains as the activity closes.
                builder_content_not_available_exit.setTitle("Content not available").setMessage(
                    "Selected content is not available"
                ).setCancelable(false).setPositiveButton(StringIds.okButton) { dialog, which ->
                    finish()
                }.setOnCancelListener {
                    finish()
                }
                return rememberDialog(id, builder_content_not_available_exit.create())
            }
            42 -> {
                val builder_no_drug_matches = AlertDialog.Builder(this)
                builder_no_drug_matches.setTitle("Content not available").setMessage(
                    "No Drug Matches Found."
                ).setCancelable(false).setPositiveButton(StringIds.okButton, null)
                return rememberDialog(id, builder_no_drug_matches.create())
            }
            45 -> {
                val builder_disable_rm = AlertDialog.Builder(this)
                // OK only closes dialog 45; the similar dialog 46 below also removes its record
                // and finishes.
                builder_disable_rm.setTitle("Feature not available").setMessage(
                    "Feature not available. Go to the Updates screen and tap the [Update Now] button to activate this feature."
                ).setCancelable(false).setPositiveButton(StringIds.okButton, null)
                return rememberDialog(id, builder_disable_rm.create())
            }
            46 -> {
                val builder_bot_back_btn = AlertDialog.Builder(this)
                builder_bot_back_btn.setTitle("Feature not available").setMessage(
                    "Feature not available. Go to the Updates screen and tap the Update Now button to activate this feature."
                ).setCancelable(false).setPositiveButton(StringIds.okButton) { dialog, which ->
                    dismissDialogSafely(46)
                    finish()
                }.setOnCancelListener {
                    dismissDialogSafely(
                        46
                    )
                    finish()
                }
                return rememberDialog(id, builder_bot_back_btn.create())
            }
            6 -> {
                val builder_add_fav = AlertDialog.Builder(this)
                // OK and cancel both remove the record, so each "Added to Favorites" notice is
                // built fresh.
                builder_add_fav.setMessage("Added to Favorites").setCancelable(true)
                    .setPositiveButton(StringIds.okButton
                    ) { dialog, which -> dismissDialogSafely(6) }
                builder_add_fav.setOnCancelListener {
                    dismissDialogSafely(
                        6
                    )
                }
                val add_fav_dialog = builder_add_fav.create()
                add_fav_dialog.setCanceledOnTouchOutside(true)
                return rememberDialog(id, add_fav_dialog)
            }
            7 -> {
                val builder_remove_fav = AlertDialog.Builder(this)
                builder_remove_fav.setMessage("Removed from Favorites").setCancelable(true)
                    .setPositiveButton(
                        StringIds.okButton
                    ) { dialog, which -> dismissDialogSafely(7) }
                builder_remove_fav.setOnCancelListener {
                    dismissDialogSafely(
                        7
                    )
                }
                builder_remove_fav.setMessage("Removed from Favorites").setCancelable(true)
                builder_remove_fav.setOnCancelListener {
                    dismissDialogSafely(
                        7
                    )
                }
                val remove_fav_dialog = builder_remove_fav.create()
                remove_fav_dialog.setCanceledOnTouchOutside(true)
                return rememberDialog(id, remove_fav_dialog)
            }
            14 -> {
                val builder_pdf_viewer = AlertDialog.Builder(this)
                builder_pdf_viewer.setMessage(
                    "A PDF viewer application is necessary to view this information.\nWould you like to download a PDF viewer from the Market?"
                ).setCancelable(true).setPositiveButton(StringIds.okButton) { dialog, which ->
                    val intent = Intent("android.intent.action.VIEW", Uri.parse("market://search?q=pdf"))
                    try {
                        startActivity(intent)
                    } catch (e: android.content.ActivityNotFoundException) {
                        // No app on the device can open the store link.
                    }
                }.setNegativeButton(StringIds.cancelButton) { dialog, which ->
                    dismissDialogSafely(14)
                }
                // OK leaves the record for 14 in dialogs; only the cancel button removes it.
                return rememberDialog(id, builder_pdf_viewer.create())
            }
            61 -> {
                val authWaitBuilder = AlertDialog.Builder(this)
                // 61 is in onPrepareDialog's list, so only back or the OK button, which removes
                // it, closes it.
                authWaitBuilder.setTitle("Please Wait").setMessage(
                    "Updates are currently running.\n\nPlease wait and try again."
                ).setCancelable(false).setNegativeButton(StringIds.okButton
                ) { dialog, which -> dismissDialogSafely(61) }
                return rememberDialog(id, authWaitBuilder.create())
            }
            72 -> {
                val builder = AlertDialog.Builder(this)
                // The neutral button, labelled OK, removes dialog 72.
                builder.setMessage(
                    "Network connection needed. Please make sure you have a network connection and try again."
                ).setCancelable(true).setNeutralButton("OK"
                ) { dialog, which -> dismissDialogSafely(72) }
                return rememberDialog(id, builder.create())
            }
            59 -> {
                val watchlist_builder = AlertDialog.Builder(this)
                // No buttons: dialog 59 closes only by cancel, from back or a touch outside, and
                // that cancel removes its record.
                watchlist_builder.setTitle("Unable to favorite").setMessage(
                    "Space for another favorite is not available.  Delete a favorite to add this one."
                )
                watchlist_builder.setOnCancelListener {
                    dismissDialogSafely(
                        59
                    )
                }
                val favDialog = watchlist_builder.create()
                favDialog.setCanceledOnTouchOutside(true)
                return rememberDialog(id, favDialog)
            }
            62 -> {
                val drugListBuilder = AlertDialog.Builder(this)
                drugListBuilder.setTitle("Too Many Drugs")
                drugListBuilder.setMessage(
                    "You have reached the maximum number of drugs allowable for this feature.\nRemove one or more from the list to add a new drug."
                )
                drugListBuilder.setPositiveButton("OK", null)
                // This dialog is not recorded in dialogs, so dismissDialogSafely(62) returns
                // false for it.
                return drugListBuilder.create()
            }
            else -> return rememberDialog(id, super.onCreateDialog(id))
        }
    }

    /**
     * The activity calls this before every display of a managed dialog, not only the first, so
     * these settings are applied again each time.
     */
    override fun onPrepareDialog(id: Int, dialog: Dialog) {
        when (id) {
            // The flag is raised before super runs, for the four space-related ids only.
            2, 23, 48, 53 -> lowSpaceShown =
                true
        }
        super.onPrepareDialog(id, dialog)
        when (id) {
            // Listed ids cannot be closed by a touch outside. The list also holds ids with no case
            // in onCreateDialog, such as 28, 67 and 443212, which get the same treatment whenever
            // they are shown.
            1, 2, 22, 23, 28, 30, 44, 61, 67, 445, 449, 443212, 52, 53, 56, 57, 106, 107, 47, 48, 49, 50, 101, 102, 103, 104, 600, 601, 602 -> {
                dialog.setCanceledOnTouchOutside(
                    false
                )
                // SearchKeyListener returns true for KEYCODE_SEARCH, consuming it, and false for
                // every other key, which passes on to the dialog's normal handling.
                dialog.setOnKeyListener(SearchKeyListener)
            }
            else -> {
                // Every unlisted id gets touch-outside cancel here, whatever its builder set;
                // dialogs 19 and 46 then finish the activity through their cancel listeners.
                dialog.setCanceledOnTouchOutside(true)
                dialog.setOnKeyListener(SearchKeyListener)
            }
        }
    }

    /**
     * Called from the positive button of dialog 602
     */
    protected open fun onRetryRequested() {}

    /**
     * Called when the "Updates are currently running." dialog is closed
     */
    protected open fun onUpdatesDismissed() {}

    /**
     * Fixed text passed to showProgressMessage.
     */
    open fun showLoading() {
        showProgressMessage("Loading. Please wait...")
    }

    /**
     * Only sets the flag and hands off: the text goes to dispatchMessage, whose default does
     * nothing, so no dialog appears unless a subclass handles what 4.
     */
    open fun showProgressMessage(message: String?) {
        synchronized(lock) {
            loading = true
            // A new Message per call carries the text in obj.
            val msg = Message()
            // what = 4 asks for the progress dialog
            msg.what = 4
            msg.obj = message
            dispatchMessage(msg)
        }
    }

    /**
     * The delay is passed on unchanged; every broadcast path in this class uses 200.
     */
    open fun requestDialog(id: Int, delay: Int) {
        onDialogRequested(id, delay)
    }

    /**
     * Callback method for a request to show a dialog.
     */
    protected open fun onDialogRequested(id: Int, delay: Int) {}
    /**
     * Receives the flag from launchBackgroundSync.
     */
    protected open fun onBackgroundSync(background: Boolean) {}

    /**
     * Logging is the only work before the hook; onBackgroundSync runs on the calling thread.
     */
    protected open fun launchBackgroundSync(background: Boolean) {
        EpocLogger.debug("Launch Background Sync thread")
        onBackgroundSync(background)
    }

    /**
     * Stores first, then requests, so the values are in place when dialog 48 is built; if 48 is
     * already built and not yet dismissed, its text keeps the older numbers.
     */
    open fun showNotEnoughSpace(mainSpace: Int, sdSpace: Int) {
        this.mainSpace = mainSpace
        this.sdSpace = sdSpace
        requestDialog(48, 200)
    }

    /**
     * Removing before putting drops any earlier dialog under the same id, so one id maps to at
     * most one dialog.
     */
    protected open fun rememberDialog(id: Int, dialog: Dialog): Dialog {
        dialogs.remove(id)
        dialogs.put(id, dialog)
        return dialog
    }

    /**
     * Tracks the view of a dialog
     */
    protected open fun trackDialogView(id: Int) {
        // LinkedHashMap keeps the three entries in insertion order for the tracker.
        val data: MutableMap<String, String> = LinkedHashMap()
        data["Event ID"] = "taxo869.0"
        // A new DialogNames per call turns the numeric id into its name.
        data["Dialog Name"] = DialogNames().nameOf(id)
        // Runtime class name, so a subclass reports its own name rather than DialogHostActivity.
        data["Source"] = javaClass.simpleName
        // The same event name is sent for every dialog; only the map tells them apart.
        TrackerRegistry.trackEvent("Homescreen - Dialog - Message - View", data)
    }

    /**
     * Inner so that it can call this activity's hooks; dialog 2 is its only user here.
     */
    inner class ConfirmClickListener : DialogInterface.OnClickListener {
        override fun onClick(dialog: DialogInterface, which: Int) {
            when (which) {
                DialogInterface.BUTTON_POSITIVE -> {
                    // Closes through dialog.dismiss, not dismissDialogSafely, so record 2 stays
                    // until SDCARD_OK or another dismissDialogSafely(2) removes it.
                    dialog.dismiss()
                    onAcknowledged()
                }
                // The negative button calls onExitRequested without closing; any other button
                // value, such as neutral, is ignored.
                DialogInterface.BUTTON_NEGATIVE -> onExitRequested()
            }
        }
    }

    /**
     * Called when the positive button of dialog 2 is pressed
     */
    protected open fun onAcknowledged() {}

    /**
     * Applies settings to the builder of dialog 32
     *
     * @param builder
     */
    protected open fun applyBuilderStyle(builder: AlertDialog.Builder?) {}

    /**
     * Applies settings to the builder of dialog 101
     *
     * @param builder
     */
    protected open fun applyUpdateBuilder(builder: AlertDialog.Builder?) {}

    /**
     * Called when a dialog's exit button is pressed
     */
    protected open fun onExitRequested() {}

    protected open fun openUri(uri: String) {}

    protected open fun openUriWithExtra(uri: String, extra: String) {}

    /**
     * Called from the neutral button of the account-locked dialog
     */
    protected open fun onReactivateRequested() {}
    /**
     * Receives the what 4 progress requests from showProgressMessage; the default ignores them.
     */
    protected open fun dispatchMessage(msg: Message) {}
}
