/*
 * Serves as the shared base for the app's screens, tying each one to the navigation manager, the
 * static lifecycle listeners, the data-sync dialogs and the app's broadcasts. On create it either
 * sends the launch on to LoadingActivity when the application component is not initialized, or
 * resolves its NavigationItem from the launch URI and sets up the action bar; a fresh-launch
 * screen waits for its first resume to do that. While resumed it receives the app's intent actions
 * and passes them, with dialog, progress and keyboard requests, through one Handler. Lifecycle
 * steps are reported to the listeners and, as numbered events, to NavigationManager, with the
 * finish event guarded by exitSent.
 */
package com.melsanex.activities;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.ActionBarContainer;
import androidx.appcompat.widget.ActionBarOverlayLayout;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import com.melsanex.AssertionLogger;
import com.melsanex.Epoc;
import com.melsanex.R;
import com.melsanex.analytics3.TrackerRegistry;
import com.melsanex.core.DataUpdateManager;
import com.melsanex.core.NavigationItem;
import com.melsanex.core.NavigationManager;
import com.melsanex.core.NotificationHelper;
import com.melsanex.core.SyncHandler;
import com.melsanex.core.lifecycle.LifecycleListener;
import com.melsanex.core.lifecycle.LifecycleListener.LifecycleEvent;
import com.melsanex.core.sonicapp.SonicServiceApplication;
import com.melsanex.monograph3.ServerMessage;
import com.melsanex.monograph2.MonographHelper;
import com.melsanex.data.Constants;
import com.melsanex.logging.EpocLogger;
import com.melsanex.uiassets.ui.DialogHostActivity;
import com.melsanex.util.ElapsedTimer;
import com.melsanex.util.FavoritesTracker;
import com.melsanex.util.FeedbackEmailHelper;
import com.melsanex.util.Maps;
import com.melsanex.util.StringUtils2;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;

public class BaseActivity extends DialogHostActivity implements CoreComponentProvider {
	/**
	 * Shared by every BaseActivity instance: a listener added once receives CREATE, RESUME, PAUSE,
	 * STOP, RESTART and DESTROY from all screens, each together with the activity that raised it.
	 */
	private static List<LifecycleListener> listeners = new ArrayList<LifecycleListener>();
	/**
	 * Filled once by the static block below and used by onResume to register the receiver, so only
	 * these actions reach IntentReceiver; it includes the close-up action that onDialogRequested
	 * broadcasts itself.
	 */
	private static IntentFilter actionFilter = new IntentFilter();
	static {
		actionFilter.addAction("com.melsanex.intent.action.killswitch");
		actionFilter.addAction("com.melsanex.intent.action.database.RESOURCE_UPDATED");
		actionFilter.addAction("com.melsanex.intent.action.database.UPDATE_COMPLETED");
		actionFilter.addAction("com.melsanex.intent.action.database.UPDATE_CANCELED");
		actionFilter.addAction("com.melsanex.intent.action.database.UPDATE_PAUSED");
		actionFilter.addAction("com.melsanex.intent.action.database.UPDATE_AUTH_FAILED");
		actionFilter.addAction("com.melsanex.intent.action.database.UPDATE_AUTH_DEACTIVATED");
		actionFilter.addAction("com.melsanex.intent.action.database.UPDATE_RESUMED");
		actionFilter.addAction("com.melsanex.intent.action.database.UPDATE_ENV_COMPLETED");
		actionFilter.addAction("com.melsanex.intent.action.database.UPDATE_ENV_STARTED");
		actionFilter.addAction("com.melsanex.intent.action.database.UPDATE_STARTED");
		actionFilter.addAction("com.melsanex.intent.action.database.UPDATE_DATAMIGRATE");
		actionFilter.addAction("com.melsanex.intent.action.network.NETWORK_CONNECTION_ERROR");
		actionFilter.addAction("com.melsanex.intent.action.network.CONTENTMISSING_ERROR");
		actionFilter.addAction("com.melsanex.intent.action.network.CONNECTION_ERROR");
		actionFilter.addAction("com.melsanex.intent.action.network.CONNECTION_RETRY");
		actionFilter.addAction("com.melsanex.intent.action.syncservice.SERVICE_CREATED");
		actionFilter.addAction("com.melsanex.intent.action.login.LOGIN_DONE");
		actionFilter.addAction("com.melsanex.intent.action.login.LOGIN_ERROR");
		actionFilter.addAction("com.melsanex.intent.action.login.INIT_DONE");
		actionFilter.addAction("com.melsanex.intent.action.login.INIT_ERROR");
		actionFilter.addAction("com.melsanex.intent.action.sdcard.SDCARD_ERROR");
		actionFilter.addAction("com.melsanex.intent.action.sdcard.SDCARD_OK");
		actionFilter.addAction("com.melsanex.intent.action.sdcard.DB_ERROR");
		actionFilter.addAction("com.melsanex.intent.action.sdcard.ERROR_OUT_OF_DISK_SPACE");
		actionFilter.addAction("com.melsanex.intent.action.BAD_JSON_DATA");
		actionFilter.addAction("com.melsanex.intent.action.sdcard.ERROR_OUT_OF_DISK_SPACE_DELTA");
		actionFilter.addAction("com.melsanex.intent.action.sdcard.ERROR_SQL_DB");
		actionFilter.addAction("com.melsanex.intent.action.database.SYNCTOBACKGROUND");
		actionFilter.addAction("com.melsanex.intent.action.dav2.CLOSE_UP_DAV2_HEADER_VIEW");
		actionFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
	}

	/**
	 * A kill-switch broadcast with a non-empty message is shown at once and goes no further; every
	 * other intent, including a kill-switch one that handleServerMessageJson declines, is posted
	 * to messageHandler as MSG_HANDLE_INTENT so handleBroadcastAction runs from the handler queue.
	 */
	private class IntentReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals("com.melsanex.intent.action.killswitch")) {
				String messageJSON = intent.getStringExtra("ks_message");
				EpocLogger.debug("BaseActivity.onReceive.messageJSON: " + messageJSON);
				if (handleServerMessageJson(messageJSON))
					return;
			}
			Message message = new Message();
			message.what = MSG_HANDLE_INTENT;
			message.obj = intent;
			messageHandler.sendMessage(message);
			// Clears the intent if it was sent sticky, as onDialogRequested does, so the next
			// registration in onResume does not get it again; a failure here is only logged.
			try {
				context.removeStickyBroadcast(intent);
			} catch (Exception ex) {
				EpocLogger.warn(this, "Error removing not sticky intent considered sticky?");
			}
		}
	}

	/**
	 * Appends with no duplicate check, so a listener added twice gets each event twice.
	 */
	public synchronized static void addListener(LifecycleListener listener) {
		listeners.add(listener);
	}

	/**
	 * Set to null in onDestroy, after which onResume and unregisterNetworkReceiver skip it.
	 */
	private IntentReceiver receiver = new IntentReceiver();
	/**
	 * Pairs registration with removal: onResume registers only when false and onPause unregisters
	 * only when true, since unregisterReceiver throws for a receiver that is not registered.
	 */
	private boolean receiverRegistered = false;
	/**
	 * Read and cleared under dialogLock by MSG_SHOW_PROGRESS: a progress message opens a new
	 * dialog only while this is true.
	 */
	private boolean showProgressPending = false;
	private ProgressDialog progressDialog;
	/**
	 * Lets sendFinishEvent send its event once; onCreate also sets it when handing off to
	 * LoadingActivity, so no finish event follows for that screen.
	 */
	protected boolean exitSent;
	public static int counterR = 0;
	public static int dialogCountS = 0;
	/**
	 * Written only by hasSpaceForDeltaSync when it finds a shortfall, and left as they were when
	 * space is enough.
	 */
	public static int sdSpaceShortfall = 0;
	public static int mainSpaceShortfall = 0;

	/**
	 * The last URI parsed by openUri2 or openUriWithParams and its path segments, kept between
	 * calls.
	 */
	private Uri mUri;
	private List<String> pathSegments2;

	/** The home icon of the screen's own action bar layout (getActionBarLayout), if it has one. */
	protected View homeButton;

	/**
	 * Resolved from the launch URI in initActionBar, returned by getActivePage and getCore, and
	 * cleared in onDestroy.
	 */
	protected NavigationItem currentPage;
	protected int screenId;

	/**
	 * When true, setContentView calls onContentLoaded and onDestroy removes overlayView from
	 * windowManager (both only for action-bar screens).
	 */
	protected boolean titleIconAdded;

	protected ImageView overlayView;
	protected ImageView headerImage;
	protected WindowManager windowManager;
	protected String extraInfo;
	protected Bundle extras;

	public final String saveAsBookmarkLabel = "Save as Bookmark";
	public final String discoveryResponsesKey = "docalerts_discovery_responses";
	public final String settingsLabel = "Settings";
	public final String historyLabel = "History";
	public final String addToInteractionCheckLabel = "Add To Interaction Check";
	public final String removeBookmarkLabel = "Remove Bookmark";
	public final String profileLabel = "Profile";

	/**
	 * When true, onCreate skips action bar setup and the started count; the first onResume does
	 * both and clears the flag.
	 */
	private boolean freshLaunch;

	protected BaseActivity(boolean freshLaunch, boolean showActionBar) {
		this.freshLaunch = freshLaunch;
		this.showActionBar = showActionBar;
	}

	public BaseActivity(boolean showActionBar) {
		this.showActionBar = showActionBar;
	}

	/**
	 * Looks the group container up in this activity's layout; a missing container or null view is
	 * only reported to AssertionLogger and nothing is added.
	 */
	public void addGroupItem(int containerId, View view) {
		AssertionLogger.checkNotNull("null view supplied", view);
		ViewGroup groupContainer = (ViewGroup) findViewById(containerId);
		if (groupContainer != null && view != null)
			addGroupItemToContainer(groupContainer, view);
	}

	/**
	 * containerView must be a group_container layout holding R.id.groupItemsContainer; the view
	 * goes there and the whole group is made visible, so a hidden empty group shows once it gets
	 * its first item.
	 */
	public void addGroupItemToContainer(ViewGroup containerView, View view) {
		AssertionLogger.checkNotNull("null container view supplied", containerView);
		AssertionLogger.checkNotNull("null view supplied", view);
		if (view != null) {
			if (containerView != null) {
				ViewGroup itemContainer = (ViewGroup) containerView.findViewById(R.id.groupItemsContainer);
				AssertionLogger.checkNotNull("Unable to find R.id.groupItemsContainer.  You need to pass in a containerView that is a @layout/group_container.",
						itemContainer);
				if (itemContainer != null) {
					itemContainer.addView(view);
					containerView.setVisibility(View.VISIBLE);
				}
			}
		}

	}

	/**
	 * The what codes read by messageHandler; codes 1, 12 and 13 are public so other code can post
	 * dialog and keyboard requests to it.
	 */
	private static final int MSG_HANDLE_INTENT = 0;
	public static final int MSG_SHOW_DIALOG = 1;
	private static final int MSG_SHOW_PROGRESS = 4;
	public static final int MSG_SHOW_SOFT_KEYBOARD = 12;
	public static final int MSG_HIDE_SOFT_KEYBOARD = 13;

	/**
	 * Synchronized test-and-set on exitSent: finish, onStop and onDestroy can all reach this, yet
	 * NavigationManager gets event 3 (onActivityDestroyed with false) only the first time.
	 */
	private synchronized void sendFinishEvent() {
		if (!exitSent) {
			exitSent = true;
			sendNavigatorEvent(3);
		}
	}

	/**
	 * Shows any server message held by Epoc; onResume calls it for non-fresh screens other than
	 * KillApplicationActivity.
	 */
	protected void checkServerMessage() {
		EpocLogger.debug("checkServerMessage()");
		String messageJSON = Epoc.getInstance().getServerMessageJson();
		EpocLogger.debug("checkServerMessage().json: " + messageJSON);
		handleServerMessageJson(messageJSON);
	}

	/**
	 * Returns true only when a message was shown: LauncherActivity never shows one, and null or
	 * empty JSON gives false, so IntentReceiver then queues the intent as usual.
	 */
	protected boolean handleServerMessageJson(String messageJSON) {
		if (this instanceof LauncherActivity) {
			return false;
		}
		if (messageJSON != null && !messageJSON.isEmpty()) {
			showServerMessage(new ServerMessage(this, messageJSON));
			return true;
		}
		return false;
	}

	/**
	 * Empties the group's item list and hides the group; unlike removeGroupItem it returns quietly
	 * when the container is missing.
	 */
	protected void clearGroupItems(int containerId) {

		ViewGroup groupContainer = (ViewGroup) findViewById(containerId);
		if (groupContainer == null)
			return;
		ViewGroup itemContainer = (ViewGroup) groupContainer.findViewById(R.id.groupItemsContainer);

		if (itemContainer != null) {
			itemContainer.removeAllViews();
		}
		groupContainer.setVisibility(View.GONE);

	}

	public void setOverlayEnabled(boolean enabled) {
		if (overlayView != null) {
			overlayView.setEnabled(enabled);

		}
	}

	protected NavigationItem getActivePage() {
		return currentPage;
	}

	public ImageView getHeaderImage() {
		return headerImage;
	}

	public int getScreenId() {
		return screenId;
	}

	/**
	 * Splits the code into a two-character prefix and the rest, which
	 * MonographHelper.getSectionName looks up. Prefix "11" gives flags false and true, "1b" gives
	 * true and false, and any other prefix false and false; for example "1b07" looks up "07" with
	 * true and false. A code shorter than two characters makes substring throw.
	 */
	public String decodeLinkCode(String code) {
		String aStr = code.substring(0, 2);
		String bStr = code.substring(2);
		boolean aFlag = false;
		boolean bFlag = true;
		if (aStr.equals("11")) {
			aFlag = false;
		} else {
			aFlag = aStr.equals("1b");
			bFlag = false;
		}
		return new MonographHelper().getSectionName(bStr, aFlag, bFlag);

	}

	/**
	 * A URI with authority rx and path monograph, index, code gets a section URL from
	 * buildMonographUri as its extraInfo; any other URI opens with none. The result is the
	 * NavigationItem, or null when the URI went out as external or navigation was refused.
	 */
	public NavigationItem openUri2(final String uriString) {
		mUri = Uri.parse(uriString);
		pathSegments2 = mUri.getPathSegments();
		if (uriString == null)
			return null;

		if ((pathSegments2.size() == 3) && mUri.getAuthority().equals("rx") && pathSegments2.get(0).equals("monograph")) {
			return openScreen(uriString, buildMonographUri(pathSegments2));
		} else
			return openScreen(uriString, null);

	}

	/**
	 * Like openScreen, but sets the given extras as the page's bundle before navigating and passes
	 * no extraInfo; a URI with no NavigationItem returns null without navigating.
	 */
	public NavigationItem launchScreen(String uri, Bundle extras) {
		if (Epoc.getInstance().getNavigationManager().isExternalUrl(uri)) {
			Epoc.getInstance().getNavigationManager().handleExternalUrl(this, uri);
			return null;
		}
		NavigationItem newPage = Epoc.getInstance().getNavigationManager().getNavigationItem(uri);
		if (newPage != null) {
			newPage.setBundle(extras);
			if (!canNavigateTo(newPage, null)) {
				return null;
			}
		}
		return newPage;
	}

	/**
	 * Resets background sync only when a backgrounded sync manager exists.
	 */
	@Override
	protected void onUpdateCanceled() {
		if (DataUpdateManager.getBackgroundedSyncManager() != null) {
			EpocLogger.debug("BaseActivity ending canceled background sync");
			DataUpdateManager.resetBackgroundSync();
		}
	}

	/**
	 * External URLs are handed to the navigation manager and give null; other URIs go through
	 * canNavigateTo with the given extraInfo, and a refusal also gives null.
	 */
	public NavigationItem openScreen(String uri, String extraInfo) {

		if (Epoc.getInstance().getNavigationManager().isExternalUrl(uri)) {
			Epoc.getInstance().getNavigationManager().handleExternalUrl(this, uri);
			return null;
		}
		NavigationItem newPage = Epoc.getInstance().getNavigationManager().getNavigationItem(uri);
		if (newPage != null) {
			if (!canNavigateTo(newPage, extraInfo)) {
				return null;
			}
		}
		return newPage;
	}

	@Override
	public void onNavigateUri(final String uri) {
		// Only the first call while the flag is false proceeds; the up arrow in
		// onOptionsItemSelected claims the same flag, so repeated taps do not stack navigations.
		if (navigationInProgress.compareAndSet(false, true)) {
			NavigationManager.clearToURI(uri, this);
		}
	}

	/**
	 * Each param is written into the page's bundle as a string, replacing any value under the same
	 * key, with a new bundle made if the page has none; with null params the page's bundle is left
	 * as it is.
	 */
	public NavigationItem openScreenWithParams(String uri, String extraInfo, Map<String, String> params) {

		if (Epoc.getInstance().getNavigationManager().isExternalUrl(uri)) {
			Epoc.getInstance().getNavigationManager().handleExternalUrl(this, uri);
			return null;
		}
		NavigationItem newPage = Epoc.getInstance().getNavigationManager().getNavigationItem(uri);
		if (newPage != null) {
			Bundle bundle = newPage.getBundle();
			if (bundle == null) {
				bundle = new Bundle();
			}

			if (params != null) {
				Set<Map.Entry<String, String>> entrySet = params.entrySet();
				for (Map.Entry<String, String> entry : entrySet) {
					bundle.putString(entry.getKey(), entry.getValue());
				}
				newPage.setBundle(bundle);

			}

			if (!canNavigateTo(newPage, extraInfo)) {
				return null;
			}
		}
		return newPage;

	}

	/**
	 * Same monograph detection as openUri2, then hands the params on to openScreenWithParams.
	 */
	public NavigationItem openUriWithParams(final String uriString, Map<String, String> params) {
		mUri = Uri.parse(uriString);
		pathSegments2 = mUri.getPathSegments();
		if (uriString == null)
			return null;

		if ((pathSegments2.size() == 3) && mUri.getAuthority().equals("rx") && pathSegments2.get(0).equals("monograph")) {
			return openScreenWithParams(uriString, buildMonographUri(pathSegments2), params);
		} else
			return openScreenWithParams(uriString, null, params);

	}

	/**
	 * pathSegments holds monograph, index and code; the index is raised by one before the lookup,
	 * so "monograph/41/11x" asks getMonograph for "rx" and 42, while decodeLinkCode turns "11x"
	 * into the section header. A non-numeric index throws NumberFormatException.
	 */
	private String buildMonographUri(List<String> pathSegments) {
		String sectionHeader = decodeLinkCode(pathSegments.get(2));
		return MonographHelper.getCurrentViewUrl(
				MonographHelper.getMonograph("rx", Integer.parseInt(pathSegments.get(1)) + 1), sectionHeader);
	}

	/**
	 * On LauncherActivity the dialog offers only OK, and both OK and cancel lead to exitToHome. On
	 * other screens it offers Sync now when no backgrounded sync exists, or a plain OK with the
	 * syncing-now message when one does.
	 */
	@Override
	protected void applyBuilderStyle(AlertDialog.Builder builder) {
        if (this instanceof LauncherActivity) {
            builder.setTitle(getString(R.string.update)).setMessage(getString(R.string.update_your_app_by_tapping)).setCancelable(false)
                    .setPositiveButton(R.string.okButton, (dialog, which) -> onExitConfirmed(dialog, which)).setOnCancelListener(dialog -> onExitCancelled(dialog));
		} else {
			if( DataUpdateManager.getBackgroundedSyncManager() == null ) {
                String msg = getString(R.string.clinical_reference_not_available_sync_now);
                builder.setTitle(getString(R.string.update)).setMessage(msg).setCancelable(false)
                        .setPositiveButton(R.string.sync_now, (dialog, which) -> onSyncNowClicked(dialog, which));
            }
			else {
                String msg = getString(R.string.clinical_reference_not_available_syncing_now);
                builder.setTitle(getString(R.string.update)).setMessage(msg).setCancelable(false)
						.setPositiveButton(R.string.okButton, null );
            }
		}
	}
	/**
	 * Returns true when the URI was handled here. epoc URIs open only if the navigation manager
	 * can navigate to them, and any error while opening is logged and swallowed; mailto, geo, tel
	 * and http(s) go to an ACTION_VIEW intent; anything else returns false for the caller.
	 */
	protected boolean handleUriScheme(String uriString) {
		if (uriString.startsWith("epoc")) {
			if (Epoc.getInstance().getNavigationManager().canNavigate(uriString)) {
				try {
					openUri2(uriString);
				} catch (Throwable th) {
					EpocLogger.debug("Error launching uri " + uriString, th);
				}
				return true;
			}
			return false;
		}

		if (uriString.startsWith("mailto:") || uriString.startsWith("geo:")
				|| uriString.startsWith("tel:") || uriString.startsWith("http://")
				|| uriString.startsWith("https://")) {
			Uri uri = Uri.parse(uriString);
			Intent internetIntent = new Intent(Intent.ACTION_VIEW);
			internetIntent.setData(uri);
			// A link containing ".pdf" with no app to view it shows dialog 14 instead of starting
			// the intent.
			if (uriString.contains(".pdf")) {
				if (!hasActivityFor(internetIntent)) {
					showDialogSafely(14);
					return true;
				}

			}
			startActivity(internetIntent);
			return true;
		}
		return false;

	}

	/**
	 * While a sync is running it shows dialog 102; otherwise it opens the foreground update screen
	 * and closes this one.
	 */
	@Override
	protected void onRetryRequested() {

		if (DataUpdateManager.isProcessingSync()) {
			showDialogSafely(102);
		} else {

			openUri2("epoc://screen/foregroundUpdate");
			finish();
		}

	}

	protected void logHandlerMessage(Message message) {
		EpocLogger.debug(this, "handleHandlerMessage msg:" + message);
	}

	@Override
	protected void openUri(String uriString) {
		openUri2(uriString);
	}

	@Override
	protected void openUriWithExtra(String uriString, String extra) {
		openScreen(uriString, extra);

	}

	/**
	 * Only LauncherActivity reacts: it navigates to home and finishes, unless it is already
	 * finishing.
	 */
	@Override
	protected void onUpdatesDismissed() {

		if (this instanceof LauncherActivity) {
			if (!isFinishing()) {
				onNavigateUri("epoc://home");
				finish();
			}
		}
	}

	/**
	 * The result of canNavigateTo is dropped here.
	 */
	public void navigateTo(NavigationItem newPage) {
		canNavigateTo(newPage, null);
	}

	/**
	 * Shows the last update time from preferences. OK dismisses dialog 101 and starts a background
	 * sync when the network is connected, or shows dialog 72 when it is not; Cancel only dismisses
	 * dialog 101.
	 */
	@Override
	protected void applyUpdateBuilder(AlertDialog.Builder builder) {
		SimpleDateFormat dateFormat = new SimpleDateFormat("MM/dd/yy hh:mm a z");
		long lastSyncTime = Epoc.getInstance().getAppPreferences().getLastUpdateDate();
		String syncTimeStr = dateFormat.format(lastSyncTime);
		String content = "Last update: " + syncTimeStr + "\n\n" + "By tapping \"OK\" you can continue "
				+ "to use the app while content is being updated in the background.";
        builder.setTitle("Updates")
                .setMessage(content)
                .setCancelable(false)
                .setPositiveButton(R.string.okButton, (dialog, which) -> onUpdateOkClicked(dialog, which))
                .setNegativeButton(R.string.cancelButton, (dialog, which) -> onUpdateCancelClicked(dialog, which));
	}

	/**
	 * The order matters: the activity attaches to the application first, the sync-notification
	 * shortcut returns before listeners see CREATE, and an exiting app ends through super.finish,
	 * skipping this class's finish bookkeeping.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		attachToApplication();
		String uriString = getIntent().getDataString();

		if (uriString != null)
			EpocLogger.debug("BaseActivity datastring: " + uriString);
		try {
			// Reads the developer setting that destroys activities once left, only to log it; a
			// failed read is logged and ignored.
			boolean dontKeepActivites = Settings.System.getInt(getContentResolver(), Settings.System.ALWAYS_FINISH_ACTIVITIES, 0) == 1;
			EpocLogger.debug("dontKeepActivites : " + dontKeepActivites);
		} catch (Exception ex) {
			EpocLogger.error("BaseActivity: ALWAYS_FINISH_ACTIVITIES ");
		}
		// A tap on the sync notification reopens home only when no activity is current, then this
		// activity closes itself.
		if (uriString != null && uriString.equals("com.melsanex.TAPPED_SYNC_NOTIFICATION")) {
			if (Epoc.getInstance().getNavigationManager().getCurrentActivity() == null)
				openUri2("epoc://home");
			finish();
			return;
		}
		for (LifecycleListener listener : listeners) {
			listener.onLifecycleEvent(this, LifecycleEvent.CREATE);
		}
		EpocLogger.debug("LIFECYCLE onCreate (" + this.getClass().getCanonicalName() + ") ApplicationComponentInitialized?"
				+ Epoc.isApplicationComponentInitialized() + ", exiting?" + Epoc.getInstance().isExiting());
		if (Epoc.getInstance().isExiting()) {
			super.finish();
			return;
		}
		applyOpenTransition();

		if (!freshLaunch) {
			if (!Epoc.isApplicationComponentInitialized()) {
				if (!Epoc.getInstance().isExiting()) {
					// Passes the launch URI data and the extraInfo extra on to LoadingActivity.
					Intent intent = new Intent(this, LoadingActivity.class);
					intent.setData(getIntent().getData());
					if (getIntent().getExtras() != null)
						extraInfo = getIntent().getExtras().getString("extraInfo");
					intent.putExtra("extraInfo", extraInfo);
					startActivity(intent);
					// exitSent blocks a later finish event, and super.finish skips
					// onActivityFinished, matching that this screen was never counted as started.
					exitSent = true;
					super.finish();
				}

			} else {
				if (savedInstanceState != null) {

					// Reopens the database only if it was open when state was saved (see
					// onSaveInstanceState) and is closed now.
					if (savedInstanceState.getBoolean("DBOPENSTATE") && !Epoc.getInstance().getDatabaseManager().isDatabaseOpen()) {
						EpocLogger.debug(this, "LIFECYCLE Reopening databases onCreate");
						Epoc.getInstance().reopenDatabase();
					}

				}
				initActionBar(savedInstanceState);
				// counted as started here, as a fresh launch is on its first resume; finish() counts it down
				Epoc.getInstance().onActivityStarted();

			}

		}
	}


	/**
	 * Called once as the screen is created; a screen overrides it to set its own opening animation.
	 */
	protected void applyOpenTransition() {
	}

	public void hideCurrentKeyboard() {
		View focussedView = getCurrentFocus();
		if (focussedView != null) {
			hideSoftKeyboard(focussedView);
		}
	}

	/**
	 * Static so callers need no activity; the app context supplies the input method service and
	 * the view supplies the window token.
	 */
	public static void hideSoftKeyboard(View view) {
		InputMethodManager imm = (InputMethodManager) Epoc.getAppContext().getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
	}

    private void onSyncNowClicked(DialogInterface dialog, int which) {
        launchBackgroundSync(true);
        dialog.dismiss();
    }

	/**
	 * SHOW_FORCED asks the input method to show even when the user did not request it directly.
	 */
	public static void showSoftKeyboard(View view) {
		InputMethodManager imm = (InputMethodManager) Epoc.getAppContext().getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.showSoftInput(view, InputMethodManager.SHOW_FORCED);
	}
	private void onExitConfirmed(DialogInterface dialog, int which) {
		exitToHome();
	}

	private void onExitCancelled(DialogInterface dialog) {
		exitToHome();
	}

    private void onUpdateOkClicked(DialogInterface dialog, int which) {
        dismissDialogSafely(101);
        if (Constants.NetworkInfo.isConnected())
            launchBackgroundSync(true);
        else
            showDialogSafely(72);
    }

    private void onUpdateCancelClicked(DialogInterface dialog, int which) {
        dismissDialogSafely(101);
    }


	private void showServerMessage(ServerMessage messageWrapper) {
		EpocLogger.debug("BaseActivity.notifyServerMessage!");
		if (messageWrapper != null) {
			messageWrapper.showMessage();
		}
	}

	/**
	 * The cast requires the application object to be a SonicServiceApplication; each create
	 * registers this activity with it.
	 */
	private void attachToApplication() {
		SonicServiceApplication app = (SonicServiceApplication) getApplication();
		app.setActivity(this);
	}

	/**
	 * Returns true when space falls short for a delta sync of the given size, and records the
	 * shortfall in the static fields. With no SD card, or a database location other than "SD",
	 * only main memory is checked: 100 available for 150 needed leaves mainSpaceShortfall 50 and
	 * sdSpaceShortfall 0.
	 */
	public static boolean hasSpaceForDeltaSync(int deltaSync) {
		boolean spaceForDB = false;
		String currentDBPath = Epoc.getInstance().getSettings().getCurrentDatabaseLocation();
		boolean hasDbOnCurrentApplicationSDPath = false;
		if (!TextUtils.isEmpty(currentDBPath)) {
			if (currentDBPath.equals("SD")) {
				hasDbOnCurrentApplicationSDPath = true;
			}
		}
		EpocLogger.debug(" In BaseActivity, setupDeltaSyncSpaceVariableInPopUpDialog, hasSDCard?  " + Epoc.getInstance().getStorageManager().isSdCardAvailable()
				+ " hasDbOnCurrentSDPath  " + hasDbOnCurrentApplicationSDPath);
		if (!Epoc.getInstance().getStorageManager().isSdCardAvailable() || !hasDbOnCurrentApplicationSDPath) {
			// No SD card, or the database is not on it
			int availableSpaceInMainMemory = Epoc.getInstance().getStorageManager().getMainMemoryAvailableSpace();
			int remaining = availableSpaceInMainMemory - deltaSync;
			EpocLogger.debug(" In BaseActivity, setupDeltaSyncSpaceVariableInPopUpDialog, has no SD Card, space need for Delta Sync: " + deltaSync
					+ " spaceAvailableInMainMemory: " + availableSpaceInMainMemory);
			if (remaining < 0) {
				spaceForDB = true;
				// Deficit
				mainSpaceShortfall = remaining * -1;
				sdSpaceShortfall = 0;
			}
		} else {
			// has SDCard
			int availableSpaceInSDCard = Epoc.getInstance().getStorageManager().getSdCardAvailableSpace();
			int availableSpaceInMainMemory = Epoc.getInstance().getStorageManager().getMainMemoryAvailableSpace();
			int spaceNeededInMainMemoryIfInstallOnSDCard = Epoc.getInstance().getStorageManager()
					.getMinMainMemorySpaceIfSdCard(Epoc.getAuthCredentials().isFreeUser());
			EpocLogger.debug(" In BaseActivity, setupDeltaSyncSpaceVariableInPopUpDialog,  " + "spaceNeededInMainMemoryIfInstallOnSDCard is "
					+ spaceNeededInMainMemoryIfInstallOnSDCard);
			int remainingInSD = availableSpaceInSDCard - deltaSync;
			int remainingInMainMemory = availableSpaceInMainMemory - spaceNeededInMainMemoryIfInstallOnSDCard;
			EpocLogger.debug(" In BaseActivity, setupDeltaSyncSpaceVariableInPopUpDialog, has SD Card, space need for Delta Sync: " + deltaSync
					+ " space available in SD: " + availableSpaceInSDCard + " in MM: " + availableSpaceInMainMemory);
			// The three branches cover each case where one or both sides fall short. For example,
			// SD 200 against 250 needed, with main memory 500 over a 300 minimum, leaves SD at -50
			// and main at 200, so the third branch sets sdSpaceShortfall 50 and mainSpaceShortfall
			// 0.
			if (remainingInSD >= 0 && remainingInMainMemory < 0) {
				spaceForDB = true;
				mainSpaceShortfall = remainingInMainMemory * -1;
				sdSpaceShortfall = 0;
			}
			if (remainingInSD < 0 && remainingInMainMemory < 0) {
				spaceForDB = true;
				mainSpaceShortfall = remainingInMainMemory * -1;
				sdSpaceShortfall = remainingInSD * -1;
			}
			if (remainingInSD < 0 && remainingInMainMemory >= 0) {
				spaceForDB = true;
				mainSpaceShortfall = 0;
				sdSpaceShortfall = remainingInSD * -1;
			}
		}
		return spaceForDB;
	}

	/**
	 * Both buttons of the launcher update dialog end here: start a background sync, dismiss dialog
	 * 32, navigate home and finish.
	 */
	private void exitToHome() {
		launchBackgroundSync(true);
		dismissDialogSafely(32);
		openUri2("epoc://home");
		finish();
	}

	// Hides the toolbar inside the default action bar layout of the window
	protected void hideDefaultToolbar() {
		// Walks a fixed child path from the decor view: first child, its second child, that one's
		// first, its second and its first; each cast throws if the window's view tree has another
		// shape.
		ViewGroup toolbar = (Toolbar) ((ActionBarContainer) ((ActionBarOverlayLayout) ((FrameLayout) ((LinearLayout) ((ViewGroup) getWindow()
				.getDecorView()).getChildAt(0)).getChildAt(1)).getChildAt(0)).getChildAt(1)).getChildAt(0);
		if (toolbar != null) {
			toolbar.setVisibility(View.GONE);
		}
	}

	/**
	 * MATCH_DEFAULT_ONLY counts only activities that accept the default category, as startActivity
	 * does for an implicit intent.
	 */
	public boolean hasActivityFor(Intent intent) {
		final PackageManager packageManager = getPackageManager();
		List<ResolveInfo> list = packageManager.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);

		if (list.size() > 0) {
			return true;
		}
		return false;
	}

	/**
	 * Consuming every menu key event here keeps it from reaching onKeyDown, onKeyUp and the system
	 * menu.
	 */
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		int keyCaught = event.getKeyCode();

		if (keyCaught == KeyEvent.KEYCODE_MENU) {
			EpocLogger.debug("Lets go...");
			return true;
		}
		return super.dispatchKeyEvent(event);

	}

	/**
	 * Counts the activity down before finishing and sends the once-only finish event after; calls
	 * to super.finish elsewhere in this class skip all of this.
	 */
	@Override
	public void finish() {
		EpocLogger.debug("BaseActivity.finish");
		Epoc.getInstance().onActivityFinished();
		super.finish();
		sendFinishEvent();

	}

	@Override
	public WindowManager getWindowManager() {
		return super.getWindowManager();
	}

	/**
	 * Passes null to onNavigateUri, and so on to NavigationManager.clearToURI, as the homeIcon
	 * menu item also does.
	 */
	public void homeClick(View v) {
		onNavigateUri(null);
	}

	/**
	 * Sends an SD card error notice only when the storage manager exists and reports no card.
	 */
	@Override
	protected void onAcknowledged() {
		if (Epoc.getInstance().getStorageManager() != null) {
			if (!Epoc.getInstance().getStorageManager().isSdCardAvailable()) {
				NotificationHelper.sendSdCardError();
			}
		}

	}

	/**
	 * Starts the feedback email intent only if some app can handle it.
	 */
	@Override
	protected void onReactivateRequested() {
		Intent intent = FeedbackEmailHelper.createFeedbackIntent(this);
		if (intent.resolveActivity(getPackageManager()) != null) {
			startActivity(intent);
		}
	}

	/**
	 * Sends messages from the base class through messageHandler, so they run in queue order with
	 * the other requests.
	 */
	@Override
	protected void dispatchMessage(Message msg) {
		messageHandler.sendMessage(msg);
	}

	/**
	 * Made with the no-argument constructor while the activity is built, so it binds to that
	 * thread's looper, the main thread for an activity.
	 */
	protected Handler messageHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {

                // Broadcasts queued by IntentReceiver; only the action and the string extra
                // "extra" reach handleBroadcastAction.
                case MSG_HANDLE_INTENT:
                    Intent intent = (Intent) msg.obj;
                    handleBroadcastAction(intent.getAction(), intent.getStringExtra("extra"));
                    break;
                // The dialog id comes in arg1; a finishing activity skips it and only logs.
                case MSG_SHOW_DIALOG:
                    if (!isFinishing()) {
                        showDialogSafely(msg.arg1);
                    } else {
                        EpocLogger.debug("Dialog Not opened as activity is finshing");
                    }
                    break;
                // Updates the text of a progress dialog that is showing, or opens a new
                // indeterminate one only when a show is pending; the pending flag is cleared
                // either way, so a late message cannot reopen a dismissed dialog.
                case MSG_SHOW_PROGRESS:
                    synchronized (dialogLock) {
                        if (progressDialog != null && progressDialog.isShowing()) {
                            progressDialog.setMessage((String) msg.obj);
                        } else if (showProgressPending) {
                            progressDialog = ProgressDialog.show(BaseActivity.this, "", (String) msg.obj, true);
                        }
                        showProgressPending = false;
                    }
                    break;
                // msg.obj must be the target View for both keyboard cases.
                case MSG_SHOW_SOFT_KEYBOARD:
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    View view = (View) msg.obj;
                    imm.showSoftInput(view, InputMethodManager.SHOW_FORCED);
                    break;
                case MSG_HIDE_SOFT_KEYBOARD:
                    InputMethodManager imm1 = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    View view1 = (View) msg.obj;
                    imm1.hideSoftInputFromWindow(view1.getWindowToken(), 0);
                    break;
                default:
                    logHandlerMessage(msg);
            }
        }
    };
    /**
     * Never set to true in this class, so onResume calls onExtrasLoaded on each resume.
     */
    private boolean extrasLoaded = false;

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.menu_ic_list, menu);
        return super.onCreateOptionsMenu(menu);
    }

	/**
	 * Listeners see DESTROY first. A destroy that is not a finish, such as one for a configuration
	 * change, reports event 4 (onActivityDestroyed with true); a finishing activity sends the
	 * once-only finish event instead.
	 */
	@Override
	protected void onDestroy() {
		EpocLogger.debug(this, " LIFECYCLE onDestroy");
		for (LifecycleListener listener : listeners) {
			listener.onLifecycleEvent(this, LifecycleEvent.DESTROY);
		}
		// The overlay was added to windowManager only on screens with both showActionBar and
		// titleIconAdded; any error while removing it is logged.
		if (showActionBar && titleIconAdded) {
			try {
				if (overlayView != null) {
					windowManager.removeView(overlayView);
				}
				overlayView.setImageDrawable(null);
				overlayView = null;
			} catch (Exception ex) {
				EpocLogger.error(ex);
			}
		}
		// From here on onResume and unregisterNetworkReceiver skip the receiver.
		receiver = null;
		currentPage = null;
		super.onDestroy();
		if (!isFinishing()) {
			sendNavigatorEvent(4);
		} else {
			sendFinishEvent();
		}
	}

    protected ElapsedTimer syncTask = null;

	/**
	 * A screen's own action bar layout, shown as the action bar's custom view; 0 for none.
	 */
	protected int getActionBarLayout() {
		return 0;
	}

	/**
	 * Called from onCreate for ordinary screens and from the first onResume of a fresh-launch one.
	 * It copies extraInfo and the extras from the intent, resolves currentPage from the launch URI
	 * and gives it those extras, then reports event 0 (onNavigationResult) before styling the bar.
	 * The launch URI must map to a NavigationItem, as setBundle is called on it directly.
	 */
	protected void initActionBar(Bundle savedInstanceState) {
		Intent intent = getIntent();
		String uriString = intent.getDataString();
		if (intent.getExtras() != null) {
			try {
				extraInfo = intent.getExtras().getString("extraInfo");
				extras = intent.getExtras();
			} catch (Exception ex) {
				EpocLogger.error(ex);
			}
		}

		EpocLogger.debug(this, "Activity launch URI " + uriString);
		currentPage = Epoc.getInstance().getNavigationManager().getNavigationItem(uriString);

		currentPage.setBundle(intent.getExtras());
		windowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
		sendNavigatorEvent(0);

		ActionBar actionBar = getSupportActionBar();
		// A layout from getActionBarLayout becomes the bar's custom view, and its homeIcon is kept
		// as homeButton.
		if (actionBar != null && getActionBarLayout() != 0) {
			actionBar.setCustomView(getActionBarLayout());
			actionBar.setDisplayShowCustomEnabled(true);
			homeButton = actionBar.getCustomView().findViewById(R.id.homeIcon);
		}
		String tittle = "";
		// Action-bar screens take their title from the navigation manager; an empty title is only
		// logged, while the up arrow, background and elevation are set either way.
		if (showActionBar) {

			if (actionBar != null) {
				tittle = Epoc.getInstance().getNavigationManager().getNavigationTitle(currentPage);
				if( StringUtils2.isEmpty(tittle) ) {
					EpocLogger.error("Empty title!");
				} else {
					actionBar.setTitle(tittle);
				}
				actionBar.setDisplayUseLogoEnabled(false);
				actionBar.setDisplayShowHomeEnabled(false);
				actionBar.setDisplayHomeAsUpEnabled(true);
				actionBar.setHomeAsUpIndicator(R.drawable.ic_arrow_left);
				actionBar.setDisplayShowTitleEnabled(true);
				actionBar.setBackgroundDrawable( new ColorDrawable(getResources().getColor(R.color.text_invert)));
				actionBar.setElevation(5.0F);
				// Titled screens other than "Melsanex" get padding on toolbar children 0 and 1.
				// The code treats these as the logo and the title text.
				if( (tittle != null) && (tittle.length() > 0) && (!tittle.equals("Melsanex")) ) {
					View actionBarContainer = ((ViewGroup) getWindow().getDecorView()).findViewById(R.id.action_bar);
					if( actionBarContainer instanceof Toolbar ) {
						Toolbar t_bar = (Toolbar) actionBarContainer;
						// START_PADDING -4 with a top of -8 shifts the first child left and up;
						// the second child gets 16 at its start.
						final int START_PADDING = -4;
						final int TEXT_START_PADDING = 16;
                        View logo = t_bar.getChildAt(0);
                        if (logo != null)
							logo.setPadding(START_PADDING, -8, 0, 0);
                        View textTitle = t_bar.getChildAt(1);
                        if (textTitle != null)
							textTitle.setPadding(TEXT_START_PADDING, 0, 0, 0);
					}
				}
			}
		} else {
            // Screens without the action bar use the page's own title; an empty title or one of
            // the listed titles is only logged and the bar is left as it was, while others are
            // shown with elevation 0.
            tittle = getCore().getTitle();
            if( StringUtils2.isEmpty(tittle) || ( tittle != null && (tittle.equals("Foreign Languages")
                    || tittle.equals("Specialty") || tittle.equals("Add Insurances") || tittle.equals("Verify Physician Search") || tittle.equals("Select Country")
                    || tittle.equals("Select State")|| tittle.equals("Select Medical School") || tittle.equals("Professional Organizations")
            ) )) {
                EpocLogger.error("No Title for the selected screen!");
            } else {
                actionBar.setTitle(getCore().getTitle());
                tittle = getCore().getTitle();
                actionBar.setDisplayUseLogoEnabled(false);
                actionBar.setDisplayShowHomeEnabled(false);
                actionBar.setDisplayShowTitleEnabled(true);
                actionBar.setElevation(0.0F);
            }
		}
	}


	/**
	 * Stops receiving broadcasts while the screen is not in front; onResume registers again.
	 */
	@Override
	protected void onPause() {
		super.onPause();
		EpocLogger.debug(this, " LIFECYCLE onPause");
		for (LifecycleListener listener : listeners) {
			listener.onLifecycleEvent(this, LifecycleEvent.PAUSE);
		}

		unregisterNetworkReceiver();
		// hide the soft keyboard if needed while leaving
		View view = getCurrentFocus();
		if (view != null) {
			hideSoftKeyboard(view);
		}
	}

	protected void unregisterNetworkReceiver() {
		if ((receiver != null) && (receiverRegistered)) {
			unregisterReceiver(receiver);
			receiverRegistered = false;
		}
	}

	/**
	 * Action-bar screens return true without the base preparation, so their menu is shown as
	 * inflated.
	 */
	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		if (this.showActionBar)
			return true;
		return super.onPrepareOptionsMenu(menu);
	}

	/**
	 * Counts the activity as started again only on action-bar screens; an exiting app ends through
	 * super.finish.
	 */
	@Override
	protected void onRestart() {
		super.onRestart();
		for (LifecycleListener listener : listeners) {
			listener.onLifecycleEvent(this, LifecycleEvent.RESTART);
		}
		EpocLogger.debug(this + " LIFECYCLE onRestart Epoc.isApplicationComponentInitialized() " + Epoc.isApplicationComponentInitialized()
				+ " exiting?" + Epoc.getInstance().isExiting());
		if (Epoc.getInstance().isExiting()) {
			super.finish();
			return;
		}
		if (showActionBar)
				Epoc.getInstance().onActivityStarted();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Clears the flag that onSaveInstanceState set, so key-ups and the up arrow are handled
		// again.
		finishing = false;
		EpocLogger.debug(this, " LIFECYCLE onResume is exiting? " + Epoc.getInstance().isExiting());
		if (Epoc.getInstance().isExiting()) {
			super.finish();
			return;
		}
		// The first resume of a fresh-launch screen does the counting and action bar setup that
		// onCreate skipped; later resumes report event 2 (setCurrentActivity) and check for a
		// server message.
		if (freshLaunch) {
			freshLaunch = false;
			Epoc.getInstance().onActivityStarted();
			for (LifecycleListener listener : listeners) {
				listener.onLifecycleEvent(this, LifecycleEvent.RESUME);
			}
			initActionBar(null);
		} else {
			for (LifecycleListener listener : listeners) {
				listener.onLifecycleEvent(this, LifecycleEvent.RESUME);
			}
			sendNavigatorEvent(2);
			if (!(this instanceof KillApplicationActivity)) {
				checkServerMessage();
			}
		}
			// RECEIVER_NOT_EXPORTED keeps broadcasts from other apps out, and the flag prevents a
			// second registration.
			if (receiver != null) {
				if (!receiverRegistered) {
					registerReceiver(receiver, actionFilter, Context.RECEIVER_NOT_EXPORTED);
					receiverRegistered = true;
				}
			}
        if( !extrasLoaded ) {
            onExtrasLoaded();
        }
        refreshDisplay();
    }

    /**
     * Empty hook for subclasses, called from onResume before refreshDisplay.
     */
    protected void onExtrasLoaded() {
    }

    /**
     * Runs at the end of every resume, once the screen is set up, so a screen redraws what it
     * shows.
     */
    protected void refreshDisplay() {
    }

	/**
	 * Marks the activity as finishing so onKeyUp and the up arrow ignore input, and records an
	 * open database under DBOPENSTATE for onCreate to reopen.
	 */
	@Override
	protected void onSaveInstanceState(Bundle savedInstanceState) {
		super.onSaveInstanceState(savedInstanceState);
		finishing = true;
		if (savedInstanceState != null) {
			if (Epoc.getInstance().getDatabaseManager().isDatabaseOpen()) {
				EpocLogger.debug(this, " LIFECYCLE onSaveInstanceState save db is open");
				savedInstanceState.putBoolean("DBOPENSTATE", true);

			}

		}
	}

	/**
	 * Dismisses any progress dialog and, if finishing, sends the finish event, which does nothing
	 * if it was already sent.
	 */
	@Override
	protected void onStop() {
		super.onStop();

		EpocLogger.debug(this, " LIFECYCLE onStop");
		for (LifecycleListener listener : listeners) {
			listener.onLifecycleEvent(this, LifecycleEvent.STOP);
		}

		dismissProgress();
		if (isFinishing()) {
			sendFinishEvent();
		}

	}

	/**
	 * Hides the group once its last item is removed; both the container and its
	 * groupItemsContainer must exist, as neither is checked.
	 */
	protected void removeGroupItem(int containerId, View view) {
		ViewGroup groupContainer = (ViewGroup) findViewById(containerId);
		ViewGroup itemContainer = (ViewGroup) groupContainer.findViewById(R.id.groupItemsContainer);
		itemContainer.removeView(view);
		if (itemContainer.getChildCount() == 0) {
			groupContainer.setVisibility(View.GONE);
		}

	}

	/**
	 * Reads the launch URI, extraInfo and forResultCode from this activity's intent and forwards
	 * them by event code: 0 to onNavigationResult, 2 to setCurrentActivity, 3 to
	 * onActivityDestroyed with false, 4 to it with true; other codes only log. The code stays -1
	 * with no extras, but extras without the key give 0.
	 */
	protected void sendNavigatorEvent(int event) {
		Intent intent = this.getIntent();
		String uriString = null;
		String extraInfo = null;
		int code = -1;
		if (intent.getExtras() != null) {
			try {
				extraInfo = intent.getExtras().getString("extraInfo");
			} catch (Exception ex) {
				EpocLogger.error(ex);
			}

			try {
				code = intent.getExtras().getInt("forResultCode");
			} catch (Exception ex) {
				EpocLogger.error(ex);
			}

		}
		if (intent.getData() != null) {
			uriString = intent.getData().toString();
		}

		EpocLogger.debug("sendNavigatorEvent (" + event + ") " + this.getClass().getName() + " - " + uriString + " - " + extraInfo);
		switch (event) {
			case 0:
				NavigationManager.onNavigationResult(this, uriString, extraInfo, code);
				break;

			case 4:
				NavigationManager.onActivityDestroyed(this, uriString, extraInfo, code, true);
				break;

			case 3:
				NavigationManager.onActivityDestroyed(this, uriString, extraInfo, code, false);
				break;

			case 2:
				NavigationManager.setCurrentActivity(this, uriString, extraInfo, code);
				break;

			default:
				break;

		}
	}

	/**
	 * An OutOfMemoryError during inflation is logged instead of crashing, and the title setup
	 * below still runs. On action-bar screens that are not fresh launches, a screen_title block
	 * gets the page's bitmap (the icon is hidden when there is none) and its navigation title;
	 * currentPage is set in onCreate, so a call after super.onCreate fills it in.
	 */
	@Override
	public void setContentView(int layoutResID) {
		try {
			super.setContentView(layoutResID);
		} catch (OutOfMemoryError oom) {

			EpocLogger
					.error("Not enough bitmap memory available to inflate layout. "
							+ "Catching this exception to not crash the app.");
			EpocLogger.error(oom);
		}
			if( showActionBar ) {
				if (!freshLaunch) {
					ViewGroup titleContainer = (ViewGroup) findViewById(R.id.screen_title);
					if (titleContainer != null) {
						Bitmap bitmap = currentPage != null ? currentPage.loadBitmap() : null;
						if( bitmap != null )
							((ImageView) titleContainer.findViewById(R.id.screen_title_icon)).setImageBitmap(bitmap);
						else
							((ImageView)titleContainer.findViewById(R.id.screen_title_icon)).setVisibility(View.GONE);

						if (currentPage != null) {
							String titleText = Epoc.getInstance().getNavigationManager().getNavigationTitle(currentPage);
							((TextView) titleContainer.findViewById(R.id.screen_title_name)).setText(titleText);
							}

						}
					if( titleIconAdded )
						onContentLoaded();
				}
			}
	}

	/**
	 * Empty hook for subclasses; setContentView calls it once the layout is set, only when
	 * titleIconAdded is true.
	 */
	protected void onContentLoaded() {
	}

	protected void onLoadingDone() {
		Epoc.getInstance().registerLoadedActivity(this);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_MENU) {
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Swallows all key-ups while finishing is set, from onSaveInstanceState until the next
	 * onResume.
	 */
	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		if (finishing) {
			EpocLogger.debug("activity going to finish .So not clicking this button");
			return true;
		}
		if (event.getAction() == KeyEvent.ACTION_UP && event.getRepeatCount() == 0 && keyCode == KeyEvent.KEYCODE_MENU) {
			return true;
		}
		return super.onKeyUp(keyCode, event);
	}

	/**
	 * Every path except homeIcon ends by invalidating the menu and calling super, so the favorite
	 * items refresh after adding or removing.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		EpocLogger.debug("Base activity onoptionitem selected " + item.getItemId());
		switch (item.getItemId()) {
			// The up arrow is ignored while finishing, and onBackPressed runs only if no
			// navigation has already claimed navigationInProgress.
			case android.R.id.home: {
				if (finishing) {
					EpocLogger.debug("activity going to finish .So not clicking this button");
					return true;
				}
				if (navigationInProgress.compareAndSet(false, true)) {
					EpocLogger.debug("back button pressed in base activity");
					onBackPressed();

				}
			}
				break;
			// The Drugs analytics event is tracked only when the bar title is "Drugs", the screen
			// is not AltMedsNavigationListActivity and the page is not an Rx favorite; then
			// onNavigateUri(null) runs and the method returns at once.
			case R.id.homeIcon:
				boolean isDrugViewFromHome = false;
				if (getSupportActionBar() != null && getSupportActionBar().getTitle() != null
						&& getSupportActionBar().getTitle().toString().equals("Drugs")) {
					isDrugViewFromHome = true;
				}
				boolean isAlternativeViewOnDrugFlow = false;
				if (this instanceof AltMedsNavigationListActivity) {
					isAlternativeViewOnDrugFlow = true;
				}
				FavoritesTracker tracker = new FavoritesTracker();
				boolean isFavoriteScreen = tracker.isRxFavorite(Epoc.getInstance(), currentPage);
				if (isDrugViewFromHome && !isAlternativeViewOnDrugFlow && !isFavoriteScreen) {
					TrackerRegistry.trackEvent("Drugs - Home - Click", Maps.mapOf("Event ID", "taxo113.0"));
				}
				onNavigateUri(null);
				return true;
			// Add (3) shows dialog 6, or dialog 59 when there is no space for another favorite; remove (2) shows dialog 7.
			case 3: {
				if (Epoc.getInstance().getAppPreferences().addFavorite(getActivePage())) {
					showDialogSafely(6);
				} else {
					showDialogSafely(59);
				}
				invalidateOptionsMenu();
			}
				break;
			case 2: {
				Epoc.getInstance().getAppPreferences().removeFavoriteItem(getActivePage());
				showDialogSafely(7);
				invalidateOptionsMenu();
			}
				break;
		}

		invalidateOptionsMenu();
		return super.onOptionsItemSelected(item);
	}


	/**
	 * Guards progressDialog and showProgressPending in MSG_SHOW_PROGRESS.
	 */
	private final Object dialogLock = new Object();

	/**
	 * Before each dialog it broadcasts the sticky close-up action, which this activity's own
	 * receiver also hears, then posts MSG_SHOW_DIALOG after delay milliseconds.
	 */
	@Override
	protected void onDialogRequested(int dialog, int delay) {
		Intent closeUpV2 = new Intent("com.melsanex.intent.action.dav2.CLOSE_UP_DAV2_HEADER_VIEW");
		Epoc.getAppContext().sendStickyBroadcast(closeUpV2);
		Message msg = new Message();
		msg.what = MSG_SHOW_DIALOG;
		msg.arg1 = dialog;
		messageHandler.sendMessageDelayed(msg, delay);
	}

	/**
	 * Claimed by the first onNavigateUri or up-arrow press on this instance.
	 */
	private AtomicBoolean navigationInProgress = new AtomicBoolean();

	protected String titleText = "";
	private boolean finishing = false;
	protected boolean showActionBar = true;

	/**
	 * Runs on a new thread that prepares its own Looper before the SyncHandler is made, and
	 * Looper.loop then keeps the thread handling messages until that looper quits. Nothing starts
	 * if a sync is already processing, which is checked on the new thread.
	 */
	@Override
	protected void onBackgroundSync(boolean showUpdateDialog) {
		new Thread(() -> {
            if (!DataUpdateManager.isProcessingSync()) {

                Looper.prepare();
                SyncHandler syncHandler = new SyncHandler("MANUAL", 1, null, false);
                syncHandler.setAllowPartial(false);
                syncHandler.startSync(showUpdateDialog);
                Looper.loop();
            }
        }).start();
	}

	public void setScreenId(int screenId) {
		this.screenId = screenId;
	}

	/**
	 * Does nothing when the container or its groupTitle is missing; setGroupTitleText below has no
	 * such checks.
	 */
	protected void setGroupTitle(int containerId, int title) {
		ViewGroup groupContainer = (ViewGroup) findViewById(containerId);
		if (groupContainer == null)
			return;
		TextView tv = (TextView) groupContainer.findViewById(R.id.groupTitle);
		if (tv == null)
			return;
		tv.setText(title);
	}

	protected void setGroupTitleText(int containerId, String titletext) {
		ViewGroup groupContainer = (ViewGroup) findViewById(containerId);
		TextView tv = (TextView) groupContainer.findViewById(R.id.groupTitle);
		tv.setText(titletext);
	}

	/**
	 * INVISIBLE keeps the overlay's space in the layout, unlike GONE.
	 */
	public void setOverlayVisible(boolean visible) {
		if (overlayView != null) {
			if (visible)
				overlayView.setVisibility(View.VISIBLE);
			else
				overlayView.setVisibility(View.INVISIBLE);
		}

	}
	@Override
	public NavigationItem getCore() {
		return currentPage;
	}

	@Override
	public boolean onSearchRequested() {
		return false;
	}

	/**
	 * All navigation in this class ends here; the manager's answer decides whether the open
	 * methods return the page or null.
	 */
	public boolean canNavigateTo(NavigationItem newPage, String extraInfo) {
		return Epoc.getInstance().getNavigationManager().navigateWithExtraInfo(this, newPage, extraInfo);
	}
}
