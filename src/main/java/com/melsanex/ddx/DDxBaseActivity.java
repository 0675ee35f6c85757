/*
 * Every differential-diagnosis screen derives from this activity, which fixes the order of its
 * creation hooks and ties it to the shared DDxManager. The screen registers with the manager in
 * onCreate and onResume and leaves it in onDestroy. Manager updates arrive on the main thread
 * through onDataUpdated and fan out to the refresh and selection hooks. Most hooks are empty here,
 * so a subclass defines what the screen shows.
 */
package com.melsanex.ddx;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;

import com.melsanex.Epoc;
import com.melsanex.R;
import com.melsanex.activities.BaseActivity;
import com.melsanex.di.ApplicationComponent;
import com.melsanex.identifiers.ViewId;

import java.lang.ref.WeakReference;

/**
 * The base of the differential diagnosis screens, on the app's BaseActivity. It creates the screen through its
 * hooks (initialize, initContent, onLoad, onCreateContent, then onReady), listens to DDxManager while the screen
 * lives (onDataUpdated, onReceive, the selection hooks), shows the network errors, their retry and the progress
 * (views ddx_network_error and progress, where the layout has them) and opens links through the app's navigation.
 */
public class DDxBaseActivity extends BaseActivity {

	/** The dialog last shown through the app's dialogs. */
	protected Dialog alertDialog = null;
	protected View titleIcon = null;
	protected ActionBar titleBar = null;
	/**
	 * Weak so the recorded opener can still be collected. It holds null until onCreate, so
	 * getPreviousActivity returns null before then.
	 */
	private WeakReference<Activity> previousActivity = new WeakReference<Activity>(null);

	public DDxBaseActivity() {
		this(true);
	}

	public DDxBaseActivity(boolean showActionBar) {
		super(showActionBar);
	}

	public ApplicationComponent getAppComponent() {
		return Epoc.getInstance().getAppComponent();
	}

	public DDxManager getUpdateNotifier() {
		return DDxManager.getInstance();
	}

	/** The screen that opened this one. */
	public Activity getPreviousActivity() {
		return previousActivity.get();
	}

	/**
	 * getAnalyticsView calls getViewType, which calls getTrackingView. All three return null here,
	 * so onCreate sets no screen id unless a subclass overrides one of them.
	 */
	public ViewId getTrackingView() {
		return null;
	}

	public ViewId getViewType() {
		return getTrackingView();
	}

	public ViewId getAnalyticsView() {
		return getViewType();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Recorded before super.onCreate runs, from whatever the navigation manager reports as
		// current at that moment.
		previousActivity = new WeakReference<Activity>(Epoc.getInstance().getNavigationManager().getCurrentActivity());
		super.onCreate(savedInstanceState);
		titleBar = getSupportActionBar();
		// headerImage is inherited, and it is read after super.onCreate so it holds the value that
		// call left.
		titleIcon = headerImage;
		getUpdateNotifier().addListener(this);
		// The hooks run in this fixed order, after the listener is registered, so a subclass can
		// rely on the earlier ones having finished.
		initialize(savedInstanceState);
		initContent(savedInstanceState);
		onLoad(savedInstanceState);
		onCreateContent(savedInstanceState);
		if (getAnalyticsView() != null) {
			setScreenId(getAnalyticsView().code());
		}
		onReady();
	}

	protected void initialize(Bundle savedInstanceState) {
	}

	protected void initContent(Bundle savedInstanceState) {
	}

	protected void onLoad(Bundle savedInstanceState) {
	}

	protected void onCreateContent(Bundle savedInstanceState) {
	}

	protected void onReady() {
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Registering again adds no duplicate, because the manager keeps listeners in a set.
		// onPause does not unregister, so a paused screen still gets updates until onDestroy.
		getUpdateNotifier().addListener(this);
		applyPendingSelection();
		updateRetryState();
	}

	@Override
	protected void onPause() {
		cancelRetryCallbacks();
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		// Removed first, so later posts from DDxManager.notify no longer reach this screen, since
		// they copy the listener set only when they run.
		getUpdateNotifier().removeListener(this);
		cancelSearch();
		cancelRetryCallbacks();
		super.onDestroy();
	}

	@Override
	protected void onPrepareDialog(int id, Dialog dialog) {
		super.onPrepareDialog(id, dialog);
		// Remembered so canApplySelection can hold a selection back while this dialog is showing.
		alertDialog = dialog;
	}

	// ---- DDxManager's changes

	public void onDataUpdated(Context context, Intent intent) {
		onReceive(context, intent);
	}

	public void onReceive(Context context, Intent intent) {
		updateRetryState();
		refreshSearchResults();
		// The extra is true only when setDifferential got a diseases array for a fetch tied to a
		// finding. A plain notifyChanged or a failed fetch sends false.
		if (intent != null && intent.getBooleanExtra(DDxManager.EXTRA_SELECTION, false)) {
			onResultUpdated(getUpdateNotifier().getLastSelection());
		}
	}

	/** The differential of a chosen finding has come. */
	protected void onResultUpdated(DDxSelection selection) {
		refreshSuggestedFindings();
		onSelectionUpdated(selection);
	}

	protected void onSelectionUpdated(DDxSelection selection) {
	}

	/** A finding whose differential is still being computed is taken as the screen's selection. */
	protected void applyPendingSelection() {
		DDxSelection pending = getUpdateNotifier().getPendingSelection();
		// Blocked while finishing or while alertDialog is showing. The pending selection then
		// stays in the manager and is tried again on the next onResume.
		if (pending != null && canApplySelection()) {
			applySelection(pending);
		}
	}

	protected boolean canApplySelection() {
		return !isFinishing() && (alertDialog == null || !alertDialog.isShowing());
	}

	protected void applySelection(DDxSelection selection) {
		onSelectionUpdated(selection);
	}

	/** Shows the finding last chosen. */
	protected void showSelection(DDxSelection selection) {
		// A selection without a finding shows nothing.
		if (selection.getFinding() != null) {
			Toast.makeText(this, selection.getFinding().getName(), Toast.LENGTH_SHORT).show();
		}
	}

	protected void refreshSuggestedFindings() {
	}

	public void refreshSearchResults() {
	}

	protected boolean isDemographicsVisible() {
		return false;
	}

	// ---- loading, errors and retries

	protected void updateRetryState() {
	}

	protected void cancelRetryCallbacks() {
	}

	protected void cancelSearch() {
	}

	protected void resetRetry() {
	}

	public void onRefresh() {
	}

	public void onRetry() {
		handleRetryTask();
	}

	public void handleRetryTask() {
	}

	protected void showNetworkError(int message) {
		View error = findViewById(R.id.ddx_network_error);
		// Only a TextView with that id is used, so if the view is missing or of another type, no
		// error is shown. Its click calls onRetry, which runs handleRetryTask, empty here.
		if (error instanceof TextView) {
			((TextView) error).setText(message);
			error.setVisibility(View.VISIBLE);
			error.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					onRetry();
				}
			});
		}
	}

	protected void clearNetworkError() {
		View error = findViewById(R.id.ddx_network_error);
		// Unlike showNetworkError, this hides a view of any type with that id.
		if (error != null) {
			error.setVisibility(View.GONE);
		}
	}

	protected void showSearchProgress() {
		View loading = findViewById(R.id.loading_container);
		if (loading != null) {
			loading.setVisibility(View.VISIBLE);
		}
	}

	protected void setLoading(boolean loading) {
		View progress = findViewById(R.id.progress);
		if (progress != null) {
			progress.setVisibility(loading ? View.VISIBLE : View.GONE);
		}
	}

	protected void finishLoading() {
		setLoading(false);
	}

	protected void showLoadError() {
		setLoading(false);
		showNetworkError(R.string.ddx_network_error_load_message);
	}

	protected void showLoadedContent() {
		setLoading(false);
		clearNetworkError();
		resetRetry();
	}

	protected void onRefreshSucceeded() {
		showLoadedContent();
	}

	protected void onRefreshFailed() {
		showLoadError();
	}

	// ---- leaving and links

	/** Enter goes on to the next step. */
	protected void onContinue() {
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		// Enter is consumed on key up and goes to onContinue, while other keys reach the
		// superclass.
		if (keyCode == KeyEvent.KEYCODE_ENTER) {
			onContinue();
			return true;
		}
		return super.onKeyUp(keyCode, event);
	}

	protected void finishActivity() {
		finish();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// The home arrow finishes through finishActivity, so a subclass can change what leaving
		// does.
		if (item.getItemId() == android.R.id.home) {
			finishActivity();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	protected void openUrl(String url) {
		openUri(url);
	}

	protected void openUrl(String url, String extra) {
		openUriWithExtra(url, extra);
	}

	/**
	 * navigate and openUrl both call openUri with the same string, and the two-argument forms both
	 * call openUriWithExtra.
	 */
	protected void navigate(String url) {
		openUri(url);
	}

	protected void navigateWithExtra(String url, String extra) {
		openUriWithExtra(url, extra);
	}
}
