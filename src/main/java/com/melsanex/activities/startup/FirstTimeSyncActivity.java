/*
 * Runs the first full sync after sign-in and drives its screen. initActionBar injects dependencies
 * and binds the progress text and bar to SyncProgressViewModel LiveData. It then checks storage
 * and either starts the sync or, when offline, shows a retry dialog. startSync creates one
 * SyncHandler wired to the view model's handler, and the dialog callbacks retry, reset or abort it
 * and leave the screen. The syncManager field is the shared state: it is created once, reused by
 * continue and reset, and set to null when the sync is aborted or when resetAndGoHome runs.
 */
package com.melsanex.activities.startup;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.PowerManager;
import android.view.KeyEvent;
import android.view.Menu;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.melsanex.Epoc;
import com.melsanex.R;
import com.melsanex.activities.BaseActivity;
import com.melsanex.activities.startup.firsttime.ActionHandler;
import com.melsanex.activities.startup.firsttime.HandlerFactory;
import com.melsanex.core.SyncHandler;
import com.melsanex.data.Constants;
import com.melsanex.epocexception.ErrorMessage;
import com.melsanex.logging.EpocLogger;
import com.melsanex.util.ElapsedTimer;
import com.melsanex.util.FeedbackEmailHelper;
import com.melsanex.util.SyncAnalytics;

import dagger.android.AndroidInjection;

import java.io.IOException;
import java.util.Objects;

/**
 * This class is the listener for the back-confirmation dialog's YES button; the other dialogs use
 * method references.
 */
public class FirstTimeSyncActivity extends BaseActivity implements
		DialogInterface.OnClickListener {
	/**
	 * Both fields are filled by AndroidInjection.inject in initActionBar and are read right after
	 * that call, so nothing may use them earlier.
	 */
	SyncProgressViewModel syncViewModel;
	Epoc epoc;

	@Override
	protected void initActionBar(Bundle savedInstanceState) {

		AndroidInjection.inject(this);
		super.initActionBar(savedInstanceState);

		final String page = "epoc://screen/firstTime";
		currentPage = epoc.getNavigationManager().getNavigationItem(page);

		setContentView(R.layout.fragment_reskin_sync);
		logoImage = findViewById(R.id.epoc_logo_image);
		logoImage.setImageDrawable(getResources().getDrawable(syncViewModel.getIconResId()));
		Objects.requireNonNull(getSupportActionBar()).hide();

		// progress indicator view
		progressText = findViewById(R.id.reskin_sync_progress_text);
		progressBar = findViewById(R.id.progress);
		// The observers are bound to this activity's lifecycle, so LiveData stops delivering text
		// and progress once the activity is destroyed.
		syncViewModel.getRemainingText().observe(this,  text -> FirstTimeSyncActivity.this.setProgressText(text));
		syncViewModel.getProgressLiveData().observe(this, this::updateProgress);

		// delayed message to the sync handler
		syncViewModel.getHandler().sendEmptyMessageDelayed(23333, 1000L);

		try {
			// When the storage check reports a shortfall, dialog 48 is requested and the method
			// returns before the sync starts and before the wake lock is acquired. An IOException
			// is only logged, and the flow continues as if there were enough space.
			if (epoc.getStorageManager().computeStorageShortfall(
					Epoc.getAuthCredentials().isFreeUser())) {
				EpocLogger.debug(this, " need space, show dialog ");
				requestDialog(48, 0);
				return;
			}
		} catch (IOException e) {
			EpocLogger.error(e);
		}

		// Without a connection, sync is not started; the retry dialog appears instead.
		if (epoc.getNetworkService() != null && epoc.getNetworkService().isOnline()) {
			startSync();
		} else {
			showDialogSafely(22);
		}
		// The screen-dim wake lock keeps the screen from switching off while the sync runs.
		PowerManager pm = (PowerManager) getSystemService(POWER_SERVICE);
		wakeLock = pm.newWakeLock(PowerManager.SCREEN_DIM_WAKE_LOCK,
				"FirstTimeSyncActivity.onCreate()");
		wakeLock.acquire();
	}

	/**
	 * Stays null until startSync creates it or setSyncManager replaces it. The retry, reset and
	 * abort paths all share it.
	 */
	private SyncHandler syncManager = null;
	private final String errorTitle = "Connection Error";
	private Bitmap logoBitmap = null;
	private ImageView logoImage;
	private TextView progressText;
	private ProgressBar progressBar = null;

	/**
	 * Maps broadcast action names to ActionHandler instances in handleBroadcastAction.
	 */
	private HandlerFactory deepLinkHandler;

	public FirstTimeSyncActivity() {
		super(true);
		deepLinkHandler = new HandlerFactory();
	}


	protected PowerManager.WakeLock wakeLock;


	/**
	 * Builds each dialog by id and stores it with rememberDialog; ids not matched here go to the
	 * base class. Dialogs 50, 22 and 47 share the connection-error text but differ in buttons: 50
	 * resets through dismissDialog2, 22 retries or exits the first sync, and 47 retries or cancels
	 * a continued update.
	 */
	@SuppressWarnings("deprecation")
	@Override
	protected Dialog onCreateDialog(int id) {

		AlertDialog.Builder builder; 
		if (id == 50) {
			EpocLogger.error(this,
					"BaseConstants.Dialogs.NETWORK_CONNECTION_ERROR_EXIT, id ="+id);
			builder = new AlertDialog.Builder(this);
			builder.setTitle(errorTitle).setMessage("Connection Error. Please make sure the device can connect to the internet and try again")
					.setCancelable(false)
					.setPositiveButton(R.string.exitButton, this::onDialogExit);
			return rememberDialog(id, builder.create());
		}
		// Back-confirmation dialog: NO has no listener and only closes it, while YES goes to
		// onClick, which starts the reset path.
		if (id == 443211) {
			builder = new AlertDialog.Builder(this);
			builder.setMessage(R.string.first_time_cancel);
			builder.setPositiveButton("NO", null);
			builder.setNegativeButton("YES", this);
			return rememberDialog(id, builder.create());
		}
		if (id == 443212) {
			ProgressDialog dialog = new ProgressDialog(this);
			dialog.setIndeterminate(true);
			dialog.setCancelable(false);
			dialog.setMessage("Resetting...");
			return rememberDialog(id, dialog);
		}
		if (id == 22) {
			EpocLogger.warn(this,
					"FirstTimeSync createDialog - BaseConstants.Dialogs.CONNECT_ERROR_TRY_AGAIN");
			builder = new AlertDialog.Builder(this);
			builder.setTitle(errorTitle).setMessage("Connection Error. Please make sure the device can connect to the internet and try again")
					.setCancelable(false)
					.setPositiveButton(R.string.retryButton, this::onRetrySync)
					.setNegativeButton(R.string.exitButton,
							this::onRetryExit);
			return rememberDialog(id, builder.create());
		}
		if (id == 47) {
			EpocLogger.debug("FirstTimeSync createDialog CONNECTION_ERROR_RETRY");

			builder = new AlertDialog.Builder(this);
			builder.setTitle(errorTitle).setMessage("Connection Error. Please make sure the device can connect to the internet and try again")
					.setCancelable(false)
					.setPositiveButton(R.string.retryButton, this::onRetryUpdate)
					.setNegativeButton(R.string.cancelButton,
							this::onRetryCancel);
			return rememberDialog(id, builder.create());
		}
	    if (id == 44) {
			builder = new AlertDialog.Builder(this);
			builder.setTitle("Authentication Failed").setMessage(
					"Authentication Failed. Update failed. Please check your credentials and update if changed")
					.setCancelable(false)
					.setPositiveButton(R.string.okButton, this::onAuthErrorOk);
			return rememberDialog(id, builder.create());
		}
		// Besides OK, the neutral button opens a support email and then requests this same dialog
		// again.
		if (id == 449) {
			builder = new AlertDialog.Builder(this);
			builder.setTitle("Account Locked").setMessage(
					ErrorMessage.DIALOG_AUTH_DEACTIVATED.getExcMessage())
					.setCancelable(false)
					.setPositiveButton(R.string.okButton, this::onAccountLockedOk);
			builder.setNeutralButton(R.string.email_support, this::onEmailSupport);
			return rememberDialog(id, builder.create());
		}
		if (id == 52) {
			builder = new AlertDialog.Builder(this);
			builder.setTitle(R.string.badJSONPopupTitle).setMessage(
					R.string.errMsgBadJSON);
			builder.setPositiveButton(R.string.okButton, this::onBadJsonOk);
			return rememberDialog(id, builder.create());
		}
		return super.onCreateDialog(id);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		EpocLogger.debug("FIRST TIME DESTROY " + this);

		// Null when initActionBar returned early on the storage-shortfall path, because the lock
		// was never created.
		if (wakeLock != null) {
			wakeLock.release();
		}
		progressBar = null;
		if (logoBitmap != null) {
			logoBitmap.recycle();
			logoBitmap = null;
		}
	}

	// dismisses the dialog, shows the reset message and resets any running sync
	private void dismissDialog2(int id) {
		EpocLogger.debug(this, "Dismiss dialog " + id + "...");
		dismissDialogSafely(id);
		showDialogSafely(443212);
		if (syncManager != null) {
			EpocLogger.debug(this, "Cancel Sync and Reset...");
			// Unlike the exit paths, this keeps the handler reference instead of setting it to
			// null.
			syncManager.runPostSync();
		}
	}

	/**
	 * Clears the stored credentials, opens sign-in, aborts and drops any running sync, then closes
	 * the screen. onAuthErrorOk follows the same steps for dialog 44.
	 */
	private void onAccountLockedOk(DialogInterface dialog, int which) {
		Epoc.getAuthCredentials().clearCredentials();
		openUri2("epoc://screen/signin");
		if (syncManager != null) {
			syncManager.abortSync();
			syncManager = null;
		}
		dismissDialogSafely(449);
		finish();
	}

	private void onAuthErrorOk(DialogInterface dialog, int which) {
		Epoc.getAuthCredentials().clearCredentials();
		openUri2("epoc://screen/signin");
		if (syncManager != null) {
			syncManager.abortSync();
			syncManager = null;
		}
		dismissDialogSafely(44);
		finish();
	}

	private void onBadJsonOk(DialogInterface dialog, int which) {
		dismissDialogSafely(52);
		finish();
	}

	/**
	 * The exit button of dialog 50 shows the reset progress and calls runPostSync instead of
	 * calling finish itself.
	 */
	private void onDialogExit(DialogInterface dialog, int which) {
		dismissDialog2(50);
	}

	private void onEmailSupport(DialogInterface dialog, int which) {
		Intent i = FeedbackEmailHelper.createFeedbackIntent(FirstTimeSyncActivity.this);
		// Starts the email only if some activity can handle the intent; dialog 449 is requested
		// again either way.
		if (i.resolveActivity(getPackageManager()) != null) {
			startActivity(i);
		}
		requestDialog(449, 500);
	}

	/**
	 * Rechecks connectivity: if still offline the same dialog reopens, so the user can keep
	 * retrying until online or choose exit.
	 */
	private void onRetrySync(DialogInterface dialog, int which) {
		dismissDialogSafely(22);
		if (epoc.getNetworkService() == null || !epoc.getNetworkService().isOnline()) {
			showDialogSafely(22);
		} else {
			startSync();
		}
	}

	/**
	 * Aborts any sync handler and drops the reference before closing the screen.
	 */
	private void onRetryExit(DialogInterface dialog, int which) {
		if (syncManager != null) {
			syncManager.abortSync();
			syncManager = null;
		}
		dismissDialogSafely(22);
		finish();
	}

	/**
	 * Retrying dialog 47 resumes the existing handler through continueUpdate, unlike onRetrySync,
	 * which goes through startSync.
	 */
	private void onRetryUpdate(DialogInterface dialog, int which) {
		dismissDialogSafely(47);
		if (!epoc.getNetworkService().isOnline()) {
			showDialogSafely(47);
		} else {
			continueUpdate();
		}
	}

	private void onRetryCancel(DialogInterface dialog, int which) {
		dismissDialogSafely(47);
		resetSync();
	}

	/**
	 * Synchronized on the activity, as is resetSync, so a continue and a reset cannot overlap on
	 * this object. With no handler it does nothing.
	 */
	private synchronized void continueUpdate() {
		EpocLogger.info("FirstTimeSyncActivity updateContinue");
		if (syncManager != null) {
			syncManager.startLoopedSync();
		}
	}

	private synchronized void resetSync() {
		showDialogSafely(443212);
		if (syncManager != null) {
			syncManager.runPostSync();
		}
	}

	public ProgressBar getProgressBar() {
		return progressBar;
	}

	/**
	 * syncTask is a base-class field that startSync sets.
	 */
	public ElapsedTimer getSyncSession() {
		return syncTask;
	}

	public SyncHandler getSyncManager() {
		return syncManager;
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return false;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back shows the cancel confirmation instead of leaving; returning true consumes the key.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			showDialogSafely(443211);
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// Only the negative (YES) button of dialog 443211 arrives here, since NO has no listener.
		// It leads to the reset path.
		switch (which) {
		case DialogInterface.BUTTON_NEGATIVE:
			EpocLogger
					.debug("FirstTimeSyncActivity - onClick dialog interface negative action");
			dismissDialog2(443211);
			break;
		}
	}

	/**
	 * Drops the handler without aborting it, marks the view model complete, and opens the home
	 * screen before closing.
	 */
	public void resetAndGoHome() {
		syncManager = null;
		syncViewModel.markComplete();
		openUri2("epoc://home");
		finish();
	}

    /**
     * Receives values from the progress LiveData observer registered in initActionBar.
     */
    public void updateProgress(int progress) {
        this.progressBar.setProgress(progress);
    }

    private void setProgressText(String text) {
		progressText.setText(text);
	}

	@Override
	public boolean handleBroadcastAction(String action, String data) {
		EpocLogger.verbose(this, "MSG,action[" + action + "], data[" + data + "]");
		ActionHandler handler = deepLinkHandler.createHandler(this, epoc, action);
		if(handler != null){
			handler.handle(data);
			return true;
		} else {
			return super.handleBroadcastAction(action, data);
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		// Request code 3 with OK resumes the update; any other combination, including other
		// request codes, shows the cancel confirmation.
		if(requestCode == 3 && resultCode == RESULT_OK)
			continueUpdate();
		else
			showDialogSafely(443211);
	}

	public void setSyncManager(SyncHandler syncHandler) {
		syncManager = syncHandler;
	}

	/**
	 * Every call reports the start to analytics, starts a new elapsed timer and marks the first
	 * sync in preferences. A SyncHandler is created and started only when none exists, so a retry
	 * reuses a live handler.
	 */
	public void startSync() {
		SyncAnalytics.reportSyncStartedByTrigger(
				"Initial",
				"all",
				true,
				"Full",
				Epoc.getAuthCredentials().isPaidUser(), "0");

		syncTask = new ElapsedTimer("FirstTimeSyncActivity");
		epoc.getAppPreferences().setPerformingFirstSync(true);
		EpocLogger.debug(this, "startDiscovery");

		if (syncManager == null) {
			// The SyncHandler posts to syncViewModel's Handler, the same one that receives the
			// delayed message sent in initActionBar.
			syncManager = new SyncHandler("FIRST", 0, syncViewModel.getHandler(), false);
			syncManager.setAllowPartial(true);
			syncManager.startManualSync();
		}
	}
}
