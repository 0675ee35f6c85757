/*
 * Runs a manual data update in a foreground screen. Startup checks free storage, requests an auth
 * token when one is missing, and creates a SyncHandler once a token exists. Progress arrives as
 * messages on progressHandler, and state changes arrive as broadcast actions in
 * handleBroadcastAction; these switch the layout, pause or cancel the sync, hand it to the
 * background, or complete it. The numbered dialogs built in onCreateDialog carry the user's
 * choices (retry, sign in, confirm cancel, acknowledge completion), and most of them end by
 * finishing the activity. Every path that aborts the sync also sets the shared syncHandler field
 * to null, so a later startSync can create a new one.
 */
package com.melsanex.activities.update;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.sqlite.SQLiteDiskIOException;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;

import com.melsanex.Epoc;
import com.melsanex.R;
import com.melsanex.activities.BaseActivity;
import com.melsanex.activities.PreferencesSetLoginParamActivity;
import com.melsanex.activities.settings.ChangeAccountActivity;
import com.melsanex.commercial.ErrorCode;
import com.melsanex.commercial.service.ResponseCallback;
import com.melsanex.core.DataUpdateManager;
import com.melsanex.core.SyncHandler;
import com.melsanex.directory.web.DirectoryWebServiceManager;
import com.melsanex.epocexception.ErrorMessage;
import com.melsanex.logging.EpocLogger;
import com.melsanex.net.engine.HttpResponse2;
import com.melsanex.net.response.AuthTokenResponse;
import com.melsanex.data.Constants;
import com.melsanex.util.ElapsedTimer;
import com.melsanex.util.FeedbackEmailHelper;
import com.melsanex.util.StringUtils2;

/**
 * ResponseCallback lets network responses reach onResult, where a successful response with id 12
 * is treated as the auth token reply.
 */
public class ForegroundUpdateActivity extends BaseActivity implements ResponseCallback{
    /**
     * Set by pauseSync and cleared by startSync; onUpdateCompleted reads it to decide between
     * finishing silently and showing the completion dialog 29.
     */
    private boolean cancelRequested = false;
    /**
     * True only after the UPDATE_COMPLETED broadcast; the pause and cancel broadcasts set it back
     * to false.
     */
    private boolean syncCompleted = false;
    /**
     * Null means this activity holds no sync; startSync and onResult create a handler only while
     * it is null.
     */
    private SyncHandler syncHandler = null;
    /**
     * Text for dialog 57, filled in by checkStorageSpace before that dialog is shown.
     */
    private String lowMemoryMessage = "";
    /**
     * Defaults to MANUAL in initActionBar, can be overridden by the update_type extra, and is
     * passed to each new SyncHandler.
     */
    private String updateType;
    /**
     * Stays null until setupLayout inflates the progress layout, so updateProgress and
     * onUpdateCompleted check it before use.
     */
    private ProgressBar progressBar = null;
    /**
     * Set from the upgradedelta extra and refreshed from syncHandler.isSyncRunning on
     * UPDATE_STARTED; it selects the progress-bar layout and the cancel button handling.
     */
    private boolean upgradeDelta = false;
    private DirectoryWebServiceManager				authHelper;

    public ForegroundUpdateActivity() {
        super(true);
        // startSync uses this helper to request an auth token when a user name and password are
        // stored but the token is blank.
        authHelper 						= new DirectoryWebServiceManager(this);
    }

    /**
     * Captured at the end of initActionBar; syncInBackground goes to the home screen when it is
     * null and otherwise just finishes.
     */
    private Activity returnActivity;

    /**
     * Extras are read in initActionBar instead, so nothing is needed here.
     */
    @Override
    protected void onExtrasLoaded() {
    }


    /**
     * Passed to each SyncHandler as its progress target. Only the percentage message acts; in
     * delta mode the cancel button stays enabled below 99 and is disabled from 99 on, e.g. 98
     * enables it and 99 disables it.
     */
    private Handler progressHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // 12: sync progress update, percentage in arg1
            if (msg.what == DataUpdateManager.UPDATE_PROGRESS_PERCENTAGE) {
                int progress = msg.arg1;
                updateProgress(progress);
                if (upgradeDelta) {
                    // This is null when the current content view has no cancel button; that case
                    // is only logged.
                    Button cancelButton = (Button) findViewById(R.id.update_cancel_button);
                    if (cancelButton != null) {
                        cancelButton.setEnabled(progress < 99);
                    } else {
                        EpocLogger.debug(this," - Activity already destroyed");
                    }
                }
            }
        }
    };

    /**
     * Replaces the content view with the progress layout and wires its cancel button to the
     * confirm dialog 28. Each call fetches progressBar again, so after showUpdateStarted or
     * showDataMigration the bar belongs to the new view.
     */
    private void setupLayout() {
        setContentView(R.layout.foregroud_update_main_old);
        progressBar = (ProgressBar) findViewById(R.id.progress);
        Button cancelButton = (Button) findViewById(R.id.update_cancel_button);
        cancelButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                showDialogSafely(28);
            }
        });
    }

    /**
     * Returns true when it has shown dialog 57, so the caller skips starting the sync. The
     * location "FS" selects main memory and anything else selects the SD card; a value below 5
     * (the message calls the unit MB), e.g. 4 on FS, produces the text "Please make sure there is
     * at least 5MB of main memory before attempting to update."
     */
    private boolean checkStorageSpace() {
        boolean is_fs = Epoc.getInstance().getSettings().getCurrentDatabaseLocation().equals("FS") ? true : false;
        int availableSpace = is_fs ? Epoc.getInstance().getStorageManager().getMainMemoryAvailableSpace() : Epoc.getInstance().getStorageManager().getSdCardAvailableSpace();

        if (availableSpace < 5) {
            // The message is built before showDialogSafely(57) because dialog 57 reads
            // lowMemoryMessage when it is created.
            lowMemoryMessage = "Please make sure there is at least 5MB of ";
            if (is_fs) {
                lowMemoryMessage += "main memory";
            } else {
                lowMemoryMessage += "space on SDCARD";
            }
            lowMemoryMessage += " before attempting to update.";
            showDialogSafely(57);
            return true;
        }
        return false;
    }

    @Override
    protected void initActionBar(Bundle savedInstanceState) {
        super.initActionBar(savedInstanceState);
        // When a sync is already being processed, no second one is started; home is opened only if
        // no activity is current, and the return skips all setup below.
        if (DataUpdateManager.isProcessingSync()) {
            if (Epoc.getInstance().getNavigationManager().getCurrentActivity() == null) {
                openUri2("epoc://home");
            }
            this.finish();
            return;
        }
        setContentView(R.layout.foregroud_update_main);
        // Timer whose elapsed time onUpdateCompleted logs when the update finishes without a
        // cancel request.
        syncTask = new ElapsedTimer("ForegroundUpdateActivity (DeltaSync)");
        // get intent params
        updateType = "MANUAL";
        if (this.getIntent().getExtras() != null) {
            // A failure while reading the extra is logged and leaves updateType at MANUAL.
            try {
                if (this.getIntent().getExtras().getString("update_type") != null) {
                    updateType = this.getIntent().getExtras().getString("update_type");
                }
            } catch (Exception e) {
                EpocLogger.error(e);
            }
        }

        String extraInfo = null;
        if (this.getIntent().getExtras() != null) {
            extraInfo = this.getIntent().getExtras().getString("extraInfo");
        }
        // Any other value, or no extras at all, leaves upgradeDelta false until UPDATE_STARTED may
        // change it.
        if (extraInfo != null && extraInfo.equals("upgradedelta")) {
            upgradeDelta = true;
        }

        final ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(false);
        actionBar.setDisplayShowTitleEnabled(false);
        actionBar.setDisplayShowCustomEnabled(true);
        actionBar.setCustomView(R.layout.actionbar_title);
        // The custom action bar view shows the activity title in its text1 view, because the
        // built-in title is hidden above.
        TextView tv = (TextView) findViewById(android.R.id.text1);
        tv.setText(actionBar.getTitle());

        // The sync starts only when enough space is free; otherwise dialog 57 is already showing
        // and its OK button finishes the activity.
        if (!checkStorageSpace()) {
            showProgressMessage("Please wait verifying credentials...");
            startSync(false);
        }

        returnActivity = Epoc.getInstance().getNavigationManager().getCurrentActivity();
    }

    /**
     * Left empty so calls from the base class do nothing; finish calls the base version directly,
     * so the receiver is unregistered only when the activity closes.
     */
    @Override
    protected void unregisterNetworkReceiver() {

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returning false keeps the options menu from showing during the update.
        return false;
    }

    /**
     * A blank token leaves the stored credentials unchanged and starts nothing; a non-blank one is
     * saved before startSync runs, because startSync creates the handler only when a token is
     * present.
     */
    protected void handleAuthToken(AuthTokenResponse response)
    {
        EpocLogger.debug("TOKEN = <redacted>");
        if(!StringUtils2.isBlank(response.token))
        {
            Epoc.getAuthCredentials().setToken(response.token);
            startSync(false);
        }
    }

    @Override
    public void finish() {
        EpocLogger.debug("ForegroundUpdateActivity.finish");
        // The base version is called because this class's own override does nothing.
        super.unregisterNetworkReceiver();
        super.finish();
    }

    /**
     * Returns true for the actions it fully consumes. SDCARD_OK, UPDATE_STARTED,
     * UPDATE_DATAMIGRATE, SERVICE_CREATED, SYNCTOBACKGROUND and unknown actions also reach the
     * base handler at the end. CONNECTION_ERROR is consumed with no action.
     */
    @Override
    public boolean handleBroadcastAction(String action, String intentData) {
        EpocLogger.debug(this,"FOREGROUND MESSAGE RECEIVED "+action);
        if (action.equals("com.melsanex.intent.action.network.CONNECTION_ERROR")) {
            return true;
        } else if (action.equals("com.melsanex.intent.action.network.CONTENTMISSING_ERROR")) {
            EpocLogger.error("ForegroundUpdateActivity handle missing content error");
            if (syncHandler != null) {
                syncHandler.abortSync();
                syncHandler = null;
            }
            this.finish();
            return true;
        }
        else if (action.equals("com.melsanex.intent.action.sdcard.ERROR_OUT_OF_DISK_SPACE_DELTA")) {
            // No case for dialog 53 exists in this class's onCreateDialog, so building it falls to
            // the base class.
            this.requestDialog(53, 200);
            return true;
        } else if (action.equals("com.melsanex.intent.action.sdcard.SDCARD_OK")) {
            // Retrying here creates a handler only when none exists, because of the null check in
            // startSync.
            startSync(true);
        } else if(action.equals("com.melsanex.intent.action.database.UPDATE_COMPLETED")){
            onUpdateCompleted();
            return true;
        }
        else if(action.equals("com.melsanex.intent.action.database.UPDATE_STARTED")){
            if (syncHandler != null) {
                // Refreshed before showUpdateStarted, which uses it to choose between the progress
                // layout and a progress message.
                upgradeDelta = syncHandler.isSyncRunning();
            }

            showUpdateStarted();
        }
        else if(action.equals("com.melsanex.intent.action.database.UPDATE_DATAMIGRATE")){
            showDataMigration();
        }
        else if(action.equals("com.melsanex.intent.action.database.UPDATE_PAUSED")){
            if (syncHandler != null) {
                syncHandler.abortSync();
                syncHandler = null;
            }
            // When intentData is "connectionLost" the handler is still aborted but the activity
            // stays open; null or any other data closes it, since the test below reduces to
            // !connectionLost.
            boolean connectionLost = false;
            if (intentData != null) {
                connectionLost = intentData.equals("connectionLost") ? true : false;
            }

            if (intentData == null || !connectionLost) { // update paused
                // close dialog
                EpocLogger.debug("update paused close dialog and finish");
                syncCompleted = false;
                Epoc.getInstance().onSyncFinished();
                dismissProgress();
                finish();
            }
            return true;
        }
        else if(action.equals("com.melsanex.intent.action.database.UPDATE_CANCELED")){
            // Unlike a pause, a cancel always closes the activity, whatever intentData holds.
            if (syncHandler != null) {
                syncHandler.abortSync();
                syncHandler = null;
            }

            // close dialog
            EpocLogger.debug("update paused close dialog and finish");
            syncCompleted = false;
            Epoc.getInstance().onSyncFinished();
            dismissProgress();
            finish();
            return true;
        } else if (action.equals("com.melsanex.intent.action.syncservice.SERVICE_CREATED")) {
            EpocLogger.debug("FOREGROUND UPDATE , BACKGROUND SYNC CREATED , should notify background service to resume forcely stopped sync");

            // Restarting here cannot create a second handler while one is held, for the same
            // reason as SDCARD_OK.
            startSync(true);

        } else if (action.equals("com.melsanex.intent.action.database.SYNCTOBACKGROUND")) {
            syncInBackground();
        }

        return super.handleBroadcastAction(action, intentData);
    }

    /**
     * Each case builds its dialog and registers it through rememberDialog; ids without a case are
     * handed to the base class. Most cases dismiss the progress message first so it does not stay
     * behind the dialog.
     */
    @Override
    protected Dialog onCreateDialog(int id) {

        AlertDialog.Builder builder;
        switch (id) {
            // Shown by onResult when a response reports an error; OK aborts any sync and closes.
            case 1:
                EpocLogger.error(this,"case BaseConstants.Dialogs.CONNECTION_ERROR_EXIT");
                dismissProgress();

                builder = new AlertDialog.Builder(this);
                builder.setTitle("Connection Error")
                        .setMessage(
                                "Connection Error. Update canceled. To update again, relaunch update process")
                        .setCancelable(false)
                        .setPositiveButton(R.string.okButton,
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {
                                        if (syncHandler != null) {
                                            syncHandler.abortSync();
                                            syncHandler = null;
                                        }
                                        finish();
                                    }
                                });
                return rememberDialog(id, builder.create());

            // Shown by startSync when offline. Retry re-checks connectivity and shows this dialog
            // again while still offline; Cancel aborts and closes.
            case 22:
                EpocLogger.warn(this,"case BaseConstants.Dialogs.CONNECTION_ERROR_TRY_AGAIN");
                dismissProgress();

                builder = new AlertDialog.Builder(this);
                builder.setTitle("Connection Error")
                        .setMessage("Connection Error. Please make sure the device can connect to the internet and try again")
                        .setCancelable(false)
                        .setPositiveButton(R.string.retryButton, new DialogInterface.OnClickListener() {
                            public void onClick(
                                    DialogInterface dialog,
                                    int id) {
                                dismissDialogSafely(22);
                                // re-start sync
                                if (Constants.NetworkInfo.isConnected()) {
                                    startSync(true);
                                } else {
                                    showDialogSafely(22);
                                }
                            }
                        })
                        .setNegativeButton(R.string.cancelButton,
                                new DialogInterface.OnClickListener() {
                                    public void onClick(
                                            DialogInterface dialog,
                                            int id) {
                                        if (syncHandler != null) {
                                            syncHandler.abortSync();
                                            syncHandler = null;
                                        }
                                        dismissDialogSafely(22);
                                        finish();
                                    }
                                });
                return rememberDialog(id, builder.create());

            // Sends the user to ChangeAccountActivity tagged LOGIN_FROM_UPDATE, and only then
            // aborts the sync and closes this screen.
            case 44:
                dismissProgress();
                builder = new AlertDialog.Builder(this);
                builder.setTitle(R.string.dialog_sync_auth_error_title)
                        .setMessage(R.string.dialog_sync_auth_error_message)
                        .setCancelable(false)
                        .setPositiveButton(R.string.signInButton,
                                new DialogInterface.OnClickListener() {
                                    public void onClick(
                                            DialogInterface dialog,
                                            int id) {
                                        Intent intent = new Intent(getApplicationContext(),
                                                ChangeAccountActivity.class);
                                        intent.putExtra("extraInfo", "LOGIN_FROM_UPDATE");
                                        startActivity(intent);
                                        if (syncHandler != null) {
                                            syncHandler.abortSync();
                                            syncHandler = null;
                                        }
                                        dismissDialogSafely(44);
                                        finish();

                                    }
                                });
                return rememberDialog(id, builder.create());

            case 49:
                dismissProgress();
                builder = new AlertDialog.Builder(this);
                builder.setTitle(R.string.notEnoughSpacePopupTitle)
                        .setMessage(R.string.errMsgOutOfDiskSpace);
                builder.setPositiveButton(R.string.okButton,
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                dismissDialogSafely(49);
                                finish();
                            }
                        });
                return rememberDialog(id, builder.create());
            // Unlike the other error cases, this one leaves the progress message in place.
            case 52:
                builder = new AlertDialog.Builder(this);
                builder.setTitle(R.string.badJSONPopupTitle)
                        .setMessage(R.string.errMsgBadJSON);
                builder.setPositiveButton(R.string.okButton,
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                dismissDialogSafely(52);
                                finish();
                            }
                        });
                return rememberDialog(id, builder.create());
            // Retry resumes the existing handler through resumeUpdate instead of creating a new
            // one; Cancel goes through endUpdate to the same pause path as confirming dialog 28.
            case 47:
                dismissProgress();
                builder = new AlertDialog.Builder(this);
                builder.setTitle("Connection Error").setMessage("Connection Error. Please make sure the device can connect to the internet and try again").setCancelable(false).setPositiveButton(R.string.retryButton, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dismissDialogSafely(47);
                        if (Constants.NetworkInfo.isConnected()) {
                            resumeUpdate();
                        } else {
                            showDialogSafely(47);
                        }
                    } }).setNegativeButton(R.string.cancelButton, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            dismissDialogSafely(47);
                            endUpdate();
                        }
                    });
                return rememberDialog(id, builder.create());
            case 57:
                EpocLogger.error(this,"Critically Low Memory dialog");
                dismissProgress();

                builder = new AlertDialog.Builder(this);
                builder.setTitle("Critically Low Memory").setMessage(lowMemoryMessage).setCancelable(false).setPositiveButton(R.string.okButton,
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dismissDialogSafely(57);
                                finish();
                            }
                        });
                return rememberDialog(id, builder.create());
            // Yes pauses through pauseSync; No only closes the dialog and the sync continues.
            case 28:
                dismissProgress();

                builder = new AlertDialog.Builder(this);
                builder.setTitle("Sync")
                        .setMessage("Do you really want to cancel sync?")
                        .setCancelable(false)
                        .setPositiveButton(R.string.yesButton, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dismissDialogSafely(28);
                                pauseSync();
                            }
                        })
                        .setNegativeButton(R.string.noButton, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dismissDialogSafely(28);
                            }
                        });
                return rememberDialog(id, builder.create());
            // OK, the back key, and a touch outside the dialog all close the dialog and finish the
            // activity.
            case 29:
                builder = new AlertDialog.Builder(this);
                builder.setMessage("Update Complete").setCancelable(true).setNeutralButton("OK", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dismissDialogSafely(29);
                        finish();
                    }
                });
                builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        dismissDialogSafely(29);
                        finish();
                    }
                });

                Dialog d = builder.create();
                d.setCanceledOnTouchOutside(true);
                return rememberDialog(id, d);
            // All three exits abort the sync and close. Email support leaves the dialog and asks
            // for it again through openEmailSupport.
            case 449:
                dismissProgress();

                builder = new AlertDialog.Builder(this);
                builder.setTitle("Account Locked")
                        .setMessage(ErrorMessage.DIALOG_AUTH_DEACTIVATED.getExcMessage())
                        .setCancelable(false)
                        .setNegativeButton(R.string.cancelButton, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                if (syncHandler != null) {
                                    syncHandler.abortSync();
                                    syncHandler = null;
                                }
                                dismissDialogSafely(449);
                                finish();
                            }
                        })
                        .setPositiveButton(R.string.signInButton, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                Intent intent = new Intent(getApplicationContext(),
                                        PreferencesSetLoginParamActivity.class);
                                intent.putExtra("extraInfo", "LOGIN_FROM_UPDATE");
                                startActivity(intent);
                                if (syncHandler != null) {
                                    syncHandler.abortSync();
                                    syncHandler = null;
                                }
                                dismissDialogSafely(449);
                                finish();

                            }
                        }).setOnCancelListener(new DialogInterface.OnCancelListener() {
                            @Override
                            public void onCancel(DialogInterface dialog) {
                                if (syncHandler != null) {
                                    syncHandler.abortSync();
                                    syncHandler = null;
                                }
                                dismissDialogSafely(449);
                                finish();
                            }
                        });
                builder.setNeutralButton(R.string.email_support, (dialog, which) -> openEmailSupport(dialog, which));
                return rememberDialog(id, builder.create());

        }
        return super.onCreateDialog(id);
    }

    /**
     * The mail intent starts only when some app can handle it; in either case dialog 449 is
     * requested again, so the user returns to the same choice.
     */
    private void openEmailSupport(final DialogInterface dialog, final int id) {
        Intent emailIntent = FeedbackEmailHelper.createFeedbackIntent(this);
        if (emailIntent.resolveActivity(getPackageManager()) != null) {
            startActivity(emailIntent);
        }

        requestDialog(449, 500);
    }

    /**
     * The flag set here makes a later onUpdateCompleted finish without the completion dialog.
     * runPostSync is asked of the handler, but the reference is kept until a broadcast or dialog
     * drops it.
     */
    private synchronized void pauseSync() {

        // syncCompleted only becomes true in onUpdateCompleted, so confirming a cancel after
        // completion does nothing.
        if (!syncCompleted) {
            EpocLogger.info("ForegroundUpdateActivity pauseSync not complete pause sync");
            cancelRequested = true;
            showProgressMessage("Canceling update\n please wait...");
            if (syncHandler != null) {
                syncHandler.runPostSync();
            }
        } else {
            EpocLogger.info("ForegroundUpdateActivity pauseSync completed");
        }

    }

    /**
     * Listen for keypress events
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // cancel sync in progess if Back is pressed
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Returning true consumes the key, so leaving always passes through the confirm
            // dialog.
            showDialogSafely(28);
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    /**
     * The bar only moves forward: at 40, a value of 35 is ignored and 60 is applied.
     */
    private void updateProgress(int progress) {
        if (progressBar != null) {
            if (progressBar.getProgress() < progress) {
                progressBar.setProgress(progress);
            }
        }
    }

    /**
     * Clears any earlier cancel request first. If the token is still blank after requestAuthToken,
     * no handler is created here, and a successful onResult with id 12 creates it instead.
     */
    private void startSync(boolean retry) {
        cancelRequested = false;
        try {
            if (!Epoc.getInstance().getNetworkService().isOnline()) {
                showDialogSafely(22);
            } else {
                if (!StringUtils2.isBlank(Epoc.getAuthCredentials().getUserName()) && !StringUtils2.isBlank(Epoc.getAuthCredentials().getPassword()) && StringUtils2.isBlank(Epoc.getAuthCredentials().getToken()))
                {
                    authHelper.requestAuthToken();
                }

                // This guard keeps one handler across repeated calls from SDCARD_OK,
                // SERVICE_CREATED and the retry dialog.
                if (syncHandler == null) {
                    if (!StringUtils2.isBlank(Epoc.getAuthCredentials().getToken())) {
                        // start sync
                        syncHandler = new SyncHandler(updateType, 1, progressHandler, upgradeDelta);
                        // allow partial update
                        syncHandler.setAllowPartial(true);
                        syncHandler.startManualSync();
                    }
                }
            }
        } catch (SQLiteDiskIOException e) {
            EpocLogger.debug(this,e.getMessage());
            finish();
        } catch (Exception e) {
            EpocLogger.debug(this,e.getMessage());
            finish();
        }
    }

    private void syncInBackground() {

        // The reference is dropped without calling abortSync.
        syncHandler = null;
        if (returnActivity == null) {
            homeClick(null);
        } else {
            finish();
        }
    }

    /**
     * Synchronized with pauseSync, endUpdate and resumeUpdate, so a completion and a confirmed
     * cancel do not interleave.
     */
    private synchronized void onUpdateCompleted() {
        syncCompleted = true;
        if (progressBar != null) {
            progressBar.setProgress(100);
        }

        if (syncHandler != null) {
            syncHandler.abortSync();
            syncHandler = null;
        }

        // Closing dialogs 28 and 22 stops a pending cancel or retry prompt from acting after
        // completion; each is wrapped separately so one failure does not skip the other.
        try {
            dismissDialogSafely(28);
        } catch (Exception e) {
            EpocLogger.error(e);
        }

        try {
            dismissDialogSafely(22);
        } catch (Exception e) {
            EpocLogger.error(e);
        }

        dismissProgress();
        // The sync is marked finished and the database settings refreshed before either outcome below.
        Epoc.getInstance().onSyncFinished();
        Epoc.getInstance().getSettings().refreshDatabaseSettings();
        // A cancel confirmed before completion closes the screen quietly; otherwise the elapsed
        // time is logged and dialog 29 waits for the user.
        if (!cancelRequested) {
            if (syncTask != null) {
                syncTask.logElapsed();
            }

            showDialogSafely(29);
        } else {
            finish();
        }
    }

    /**
     * Does nothing when no handler is held, e.g. after one of the abort paths has cleared it.
     */
    private synchronized void resumeUpdate() {

        EpocLogger.info("ForegroundUpdateActivity updateContinue");
        if (syncHandler != null) {
            syncHandler.startLoopedSync();
        }
    }
    /**
     * Switches to the progress layout at 1 percent with a migration message; stopSync is called
     * but the handler reference is kept.
     */
    private void showDataMigration() {
        dismissProgress();
        setupLayout();
        updateProgress(1);
        TextView tvMessage = (TextView) findViewById(R.id.text_message);
        if (tvMessage != null) {
            tvMessage.setText("Upgrading database to new version please wait.");
        }
        if (syncHandler != null) {
            syncHandler.stopSync();
        }
    }

    /**
     * Ends the update through the same pause logic as confirming dialog 28.
     */
    private synchronized void endUpdate() {
        EpocLogger.info("ForegroundUpdateActivity updateEnd");
        pauseSync();
    }

    /**
     * Delta updates get the progress layout, and others get a progress message. The text_message
     * view is updated in either case, but only if the current layout contains it.
     */
    private void showUpdateStarted(){
        dismissProgress();
        String msgTitle;
        String message;

        if(upgradeDelta) {
            setupLayout();
            updateProgress(1);
            message = "Downloading Clinical Content";
        } else {
            msgTitle = "Preparing update...";
            message = "You will be able to continue using the application during updates.";
            showProgressMessage(msgTitle);
        }
        TextView mText = (TextView)findViewById(R.id.text_message);
        if (mText != null) {
            mText.setText(message);
        }
    }

    /**
     * A successful response with any id other than 12 is ignored; any error result, whatever its
     * id, dismisses progress and shows dialog 1.
     */
    @Override
    public void onResult(HttpResponse2 response, ErrorCode resultCode) {
        // 12: auth token request
        if(resultCode == ErrorCode.EpocEssNoError && response.getId() == 12)
        {
            try {
                // This guard keeps a single SyncHandler. If this block starts one, the startSync
                // reached through handleAuthToken below sees syncHandler set and does not start a
                // second.
                if (syncHandler == null) {
                    if (!StringUtils2.isBlank(Epoc.getAuthCredentials().getToken())) {
                        // start sync
                        syncHandler = new SyncHandler(updateType, 1, progressHandler, upgradeDelta);
                        // allow partial update
                        syncHandler.setAllowPartial(true);
                        syncHandler.startManualSync();
                    }
                }
            } catch (IllegalArgumentException e) {
                EpocLogger.error(e);
            }

            // The cast relies on responses with id 12 being AuthTokenResponse instances.
            AuthTokenResponse atr = (AuthTokenResponse)response;
            handleAuthToken(atr);
        } else if (resultCode != ErrorCode.EpocEssNoError) {
            dismissProgress();
            showDialogSafely(1);
        }
    }
}
