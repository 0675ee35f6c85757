/*
 * Drives the tile-based home screen. initActionBar builds a custom action bar holding the search
 * header, lays out a fixed number of tile grid screens inside a fling view group, and backs all of
 * them with one shared tileViews array and one DragController for drag and drop. onResume rebuilds
 * the alert carousel and its rotation timer. onExtrasLoaded then runs its checks in a fixed order:
 * sync auth error, pending background updates, deep link, HSM ad request, DocAlert launch. Each
 * check can take over the screen and end the method early. HSM data flows from requestHomeMessage
 * through the ad request service into onResponse or onFailure, which add overlay layers to the
 * window decor view and add or remove an action bar button that is found by its tag. Dialogs are
 * created and prepared by numeric id, including a content-move flow that runs on a worker thread
 * and reports progress through a handler.
 */
package com.melsanex.home;

import android.animation.LayoutTransition;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Point;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.Html;
import android.text.InputType;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Display;
import android.view.Gravity;
import android.view.InflateException;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.viewpager2.widget.ViewPager2;

import com.melsanex.Epoc;
import com.melsanex.FeatureGates;
import com.melsanex.R;
import com.melsanex.activities.BaseActivity;
import com.melsanex.activities.LauncherActivity;
import com.melsanex.activities.notification.NewsMessagesDetailActivity;
import com.melsanex.activities.notification.NotificationManager2;
import com.melsanex.activities.notification.carousel.DocAlertCarouselAdapter;
import com.melsanex.activities.search.SearchActivity;
import com.melsanex.ad.blur.BlurredOverlay;
import com.melsanex.ad.blur.HomeScreenMessageAdViewLayout;
import com.melsanex.ad.request.AdRequestService;
import com.melsanex.ad.request.AdResponseListener;
import com.melsanex.ads.UserProfile;
import com.melsanex.ads.agile.AgileMessageService;
import com.melsanex.analytics2.BooleanFormatter;
import com.melsanex.analytics3.TrackerRegistry;
import com.melsanex.auth.AuthPermissionManager;
import com.melsanex.auth.AuthorizationLevel;
import com.melsanex.auth.models.AdPackage;
import com.melsanex.core.AppPreferences;
import com.melsanex.core.BaseNavigation;
import com.melsanex.core.ContentUris;
import com.melsanex.core.DataUpdateManager;
import com.melsanex.core.DocAlertManager;
import com.melsanex.core.DocAlertSyncManager;
import com.melsanex.core.NavigationItem;
import com.melsanex.core.SubscriptionManager;
import com.melsanex.core.UpdateNotifier;
import com.melsanex.core.lifecycle.display.DisplayUtils;
import com.melsanex.core.entitlement.HomeTileManager;
import com.melsanex.database.DictionaryDatabase;
import com.melsanex.content.request.ComparableEntry;
import com.melsanex.adapter.UniversalLookupAdapter;
import com.melsanex.monograph3.DocAlert;
import com.melsanex.monograph3.Formulary2;
import com.melsanex.monograph3.IdentifiedItem;
import com.melsanex.monograph3.PopupsView;
import com.melsanex.core.device.AppCodeMapper;
import com.melsanex.data.Constants;
import com.melsanex.home.rebrand.EpocHomeActivity;
import com.melsanex.home.views.HomeFlingViewGroup;
import com.melsanex.home.views.ScreenIndicatorView;
import com.melsanex.home.views.gridcells.DragController;
import com.melsanex.home.views.gridcells.DropTarget;
import com.melsanex.home.views.gridcells.GridCell;
import com.melsanex.home.views.gridcells.HomeTileGridView;
import com.melsanex.home.views.gridcells.HomeTileGridViewsContainer;
import com.melsanex.home.views.gridcells.HomeTileView;
import com.melsanex.home.views.gridcells.TileCellView;
import com.melsanex.home.views.gridcells.TileGridAdapter;
import com.melsanex.logging.EpocLogger;
import com.melsanex.net.engine.HttpResponse2;
import com.melsanex.net.response.data.JsonConfigDiscoveryData;
import com.melsanex.product.ecomi.EcomiProductService;
import com.melsanex.uiassets.ui.DialogActivity;
import com.melsanex.util.AppBadger;
import com.melsanex.util.Maps;
import com.melsanex.view.EpocAutoCompleteTextView;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import kotlin.Unit;

import org.apache.http.impl.cookie.BasicClientCookie;
import org.apache.http.message.BasicNameValuePair;

/**
 * Represents the PHM tile view screen.
 */

public class HomeTileViewActivity extends BaseActivity implements
        View.OnLongClickListener, View.OnClickListener, AdResponseListener,
        HomeScreenMessageAdViewLayout.HomeScreenMessageCallback {

    /**
     * Static, so its value outlives any one activity. The static countVisibleScreens reads it
     * without a null check, which is why initActionBar and indexOfLastNotEmptyScreen assign it
     * before any screen counting happens.
     */
    private static HomeTileManager tileManager;
    static SimpleDateFormat dateFormat = new SimpleDateFormat(
            "MM-dd-yyyy HH:mm", Locale.US);
    public static int gridRows = 4;
    /**
     * Starts at 9 but is overwritten by adjustScreenMetrics with the value returned by
     * configureGrid. All index arithmetic here uses it: screenStartIndex, screenForIndex, the
     * tileViews size and getLastTileIndex. It must therefore be final before tileViews is
     * allocated; initActionBar keeps that order.
     */
    public static int tilesPerScreen = 9;
    public static final int tileCapacity = 9;
    /**
     * Evaluates to 9 * 9 - 1 = 80.
     */
    public static final int lastTileIndex = (tileCapacity*tileCapacity - 1);
    /**
     * Lower bound used by isIndexInRange, which adds one screen's worth of tiles to it. With the
     * value 0 and 9 tiles per screen, accepted indices start at 9.
     */
    public static int minVisibleIndex = 0;
    /**
     * When true, onExtrasLoaded skips the automatic HSM request. Tapping the HSM button resets it
     * to false before requesting again.
     */
    public static boolean hsmDismissed = false;

    /**
     * Shared HSM headline state. It is written by setHsmVisible, onStateChanged, onFailure, the
     * back-key and search-click handlers, and onActivityResult. Tile clicks, tile drags and the
     * alert banner are blocked while it reads HSM_HEADLINE_SHOWING together with a non-null
     * hsmAdView.
     */
    public static DialogActivity.HsmState hsmHeadlineState = DialogActivity.HsmState.HSM_HEADLINE_CLOSED;
    /**
     * Holds one grid container per screen. Its child count sets the length of tileViews and the
     * range walked by refreshAllTiles and buildDropTargetList.
     */
    private HomeFlingViewGroup homeFlingView;
    private DragController dragController;
    private ScreenIndicatorView screenIndicator;

    /**
     * A null value means no HSM button is in the action bar. addHsmButton and removeHsmButton both
     * rely on this to stay idempotent.
     */
    private ImageButton hsmButton = null;
    /**
     * Both are created together by attachHsmLayers on the first non-empty ad response. Later
     * responses reuse them and only toggle their visibility.
     */
    private BlurredOverlay hsmLayer = null;
    private HomeScreenMessageAdViewLayout hsmAdView = null;

    /**
     * Position of the last tapped suggestion. refreshSearchBar reopens the drop-down at this
     * position when the previous query is restored.
     */
    private int selectedSearchIndex;
    private UniversalLookupAdapter searchAdapter;
    private EpocAutoCompleteTextView searchView;
    private ViewGroup formularyHeader;
    private TextView formularyNameView;
    /**
     * Used for two things: refreshSubscriptionState in onExtrasLoaded, and building the
     * outdated-content dialog for id 27.
     */
    private SubscriptionManager dialogBuilder;

    /**
     * Set when the formulary button actually hid the soft keyboard. refreshSearchBar reopens the
     * drop-down with the keyboard on the next pass and then clears the flag.
     */
    protected boolean keyboardHidden;
    private Dialog currentDialog;
    private boolean daSyncStarted = false;
    /**
     * needsRefresh is set in onPause and consumed by the next onExtrasLoaded, which recomputes
     * visible screens and refreshes every tile before clearing it.
     */
    private boolean refreshPending = false;
    private boolean needsRefresh = false;
    private int lastDialogId = 0;
    /**
     * Inputs for the content-move dialogs and MoveContentThread. Dialogs 33–36 and 54 call equals
     * on moveDestination, and dialog 55 calls it on moveTargetStorage, so those fields must hold
     * values before the dialogs are created.
     */
    private String moveContentId;
    private String moveDestination;
    private String moveTargetStorage;
    private ProgressDialog moveProgressDialog;
    private MoveContentThread moveThread;
    /**
     * Both are rebuilt on every onResume from the DocAlert manager. PageRotateTask and
     * onDocAlertMsgTitleClick read notificationIndex against this adapter.
     */
    public ViewPager2 notificationPager;
    public DocAlertCarouselAdapter notificationAdapter;
    /**
     * Created only when the carousel has more than one alert. It is cancelled in onPause and when
     * removals leave at most one alert. A cancelled Timer cannot be rescheduled, so onResume
     * creates a fresh one.
     */
    Timer autoScrollTimer;

    private EcomiProductService adLoader;

    private LinearLayout actionBar = null;
    /**
     * The same array is passed to every TileGridAdapter, so all screens index into one flat slot
     * list. Screen s owns slots s * tilesPerScreen through s * tilesPerScreen + tilesPerScreen -
     * 1. Entries may be null, and refreshAllTiles and isRangeFilled skip null entries.
     */
    private GridCell[] tileViews = null;
    private AdRequestService hsmRequest;
    /**
     * Remembered so that onResponse can give the ad view the same base URL the request used before
     * loading the returned HTML.
     */
    private String hsmRequestUrl;
    private int badgeCount;

    /**
     * Created at most once by checkAppUpdate. onActivityResult uses it to dismiss its snackbar for
     * request code 1001.
     */
    private InAppUpdateManager inAppUpdateManager;

    AuthPermissionManager authPermissionManager = Epoc.getInstance().getAuthPermissionManager();
    /**
     * A response body containing this string counts as an empty campaign in isEmptyAdCampaign and
     * as not targeted in trackHsmLifecycle. onFailure passes this marker itself so failures are
     * also tracked as not targeted.
     */
    String emptyGifMarker = "empty.gif";
    SharedPreferences settingsPrefs = null;
    /**
     * Defaults of -1 make any real installed version count as newer. On a first run onResume
     * therefore shows dialog 101 and stores the current version.
     */
    int lastMajorVersion = -1;
    int lastMinorVersion = -1;

    int notificationIndex = 0;
    /**
     * Created when the activity is constructed, so it posts to the main thread. The Timer thread
     * posts rotateTask through it, which keeps the pager calls on the UI thread.
     */
    Handler uiHandler = new Handler();
    HomeTileViewActivity.PageRotateTask rotateTask = new PageRotateTask();

    private SharedPreferences directoryPrefs;

    public HomeTileViewActivity() {
        super(true);
    }

    /**
     * Stored as the payload of the pending tile. onExtrasLoaded shows dialog 67 only when the
     * payload is null or PD_DLG_CLOSE, so the dialog is not stacked again while it is open.
     */
    public enum PdDialogState {
        PD_DLG_CLOSE, PD_DLG_OPEN
    }

    /**
     * Created on the activity's thread, so progress from the move runs here. moveProgressDialog must
     * exist already; case 58 of onCreateDialog creates it.
     */
    final Handler progressHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // The mover reports progress in arg1. It is passed to the progress dialog unchanged,
            // and ProgressDialog's default maximum is 100.
            int value = msg.arg1;
            EpocLogger.debug("HomeTileViewActivity",
                    "*** move content progress: " + value);
            moveProgressDialog.setProgress(value);
        }
    };

    /**
     * Advances the carousel one page with wraparound. For example, with 3 alerts an index of 2
     * becomes 3, which is not below the count, so it resets to 0. The comparison is >= so an
     * adapter that shrank below the current index also restarts at 0.
     */
    public class PageRotateTask implements Runnable {
        @Override
        public void run() {
            notificationIndex = notificationIndex + 1;
            if (notificationIndex >= notificationAdapter.getItemCount()) {
                notificationIndex = 0;
            }
            notificationPager.setCurrentItem(notificationIndex, true);
        }
    }

    /**
     * Called by the adapter's removal listener after an alert is removed. With no alerts left it
     * hides the pager and shows the logo view passed as bannerView. With zero or one alert it
     * cancels rotation, since a single page has nothing to rotate to. The listener is Kotlin-typed
     * and expects a Unit result; null is returned.
     */
    Unit updateCarouselVisibility(View bannerView,
                                       Integer maxVisible) {
        if (notificationAdapter.getItemCount() == 0) {
            notificationPager.setVisibility(View.GONE);
            notificationPager.setClickable(false);
            bannerView.setVisibility(View.VISIBLE);
        }
        if (autoScrollTimer != null && (notificationAdapter.getItemCount() == 0 || notificationAdapter.getItemCount() == 1)) {
            autoScrollTimer.cancel();
        }
        return null;
    }

    /**
     * Clears stored credentials and all preferences, then finishes. The launcher is started with
     * NEW_TASK | CLEAR_TASK so that back navigation cannot return to this screen. It is used for a
     * user id of "-1" in onResume and for a long press on tile index 6.
     */
    private void logoutAndRelaunch() {
        Epoc.getInstance().getAppPreferences().clearCredentials();
        Epoc.getInstance().getAppPreferences().clearAll();
        finish();
        Intent intent = new Intent(this, LauncherActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
    }

    /**
     * Worker that performs the content move started from onPrepareDialog for id 58. The
     * content-location manager reports progress through the handler given here (progressHandler).
     * When the move finishes, the thread closes the progress dialog and, if moveContentToLocation
     * returned true, posts dialog 60 back to the UI thread.
     */
    private class MoveContentThread extends Thread {
        Handler handler;

        MoveContentThread(Handler h) {
            this.handler = h;
        }

        @Override
        public void run() {
            boolean moved = Epoc.getInstance().getContentLocationMgr().moveContentToLocation(moveContentId, moveDestination, handler);
            try {
                // Any throwable raised while closing dialog 58 from this worker thread is caught,
                // so the result branch below still runs.
                dismissDialogSafely(58);
            } catch (Throwable th) {
            }

            if (moved) {
                Runnable action = new Runnable() {
                    @Override
                    public void run() {
                        showDialogSafely(60);
                    }
                };
                // Dialogs must be shown from the UI thread, so the call is posted with
                // runOnUiThread instead of being made directly from the worker.
                runOnUiThread(action);
            }
        }
    }

    /**
     * The request URL is the ad server URL from the user's ad profile followed by "/v2/html/". No
     * query string is added here; requestHomeMessage sends the parameters separately.
     */
    private String buildHomeMessageUrl() {
        UserProfile userProfile = Epoc.getAuthCredentials()
                .getAdServerMessageParams();
        StringBuilder url = new StringBuilder();
        url.append(userProfile.getAdServerUrl());
        url.append("/v2/html/");
        EpocLogger.info(this, "makeHomeViewMessageContentUrl() url="
                + url.toString());
        return url.toString();
    }

    /**
     * Fully resumed state of the lifecycle, called by the base activity.
     */
    @Override
    protected void onExtrasLoaded() {
        EpocLogger.info("HomeTileViewActivity",
                "** onExtrasLoaded() START **");
        // An auth sync error whose last check is more than a day old blocks everything else: the
        // login dialog 451 opens and no other check runs on this pass.
        if (isHsmRefreshDue()) {
            showDialogSafely(451);
            return;
        }

        // Users not entitled to the HSM package have any stored HSM flags deleted, and the button
        // removed from the front of the action bar.
        if (!Epoc.getAuthCredentials().canShowAdPackage(AdPackage.HSM)) {
            cleanupHsmSettings();
        }

        DocAlertManager docAlerts = Epoc.getInstance().getDocAlertManager();
        boolean hasError = hasPendingSyncError();
        AppPreferences prefs = Epoc.getInstance().getAppPreferences();
        boolean launchDocAlert = false;
        if (DataUpdateManager.getBackgroundedSyncManager() != null) {
            // When the background sync manager reports status 4, the stored updates are applied
            // here, with a progress message shown before the call and dismissed after it.
            if (DataUpdateManager.getBackgroundedSyncManager().getProgressStatus() == 4) {
                EpocLogger.debug("Applying updates called from HomeTileViewActivity");
                showProgressMessage("Applying updates.");
                DataUpdateManager.getBackgroundedSyncManager().UIReadyForData();
                dismissProgress();
            }
        }

        boolean updateSubscription = false;
        if (DataUpdateManager.getBackgroundedSyncManager() == null) {
            // The subscription is refreshed only when no background sync manager exists. A false
            // result sets updateSubscription, which triggers a network auth call further down.
            updateSubscription = !dialogBuilder.refreshSubscriptionState();
        }

        PopupsView.requestedView = null;

        // The pending tile will always be on the last screen (most recently
        // added)
        com.melsanex.core.entitlement.NavigationItem pending = findPendingTile();

        // Every check in this block is skipped while a background sync error is pending. That
        // error is reported through dialog 71 at the end of the method instead.
        if (!hasError) {
            if (!FeatureGates.isRebrandUxEnabled(Epoc.getInstance().getFeatureConfig())) {
                String styDeepLink = Epoc.getInstance().getAppPreferences().getPendingDeepLink();
                if (styDeepLink != null && !styDeepLink.isEmpty()) {
                    // The stored deep link is cleared before it is opened, so it runs once even if
                    // this method is re-entered.
                    Epoc.getInstance().getAppPreferences().setPendingDeepLink(null);
                    openUri2(styDeepLink);
                    return;
                }
            }
            if (pending != null) {
                EpocLogger
                        .info(this,
                                "New app '"
                                        + pending.getTitle()
                                        + "' (URI="
                                        + pending.getUri()
                                        + ") has introduced.  No checking for Home Screen Message until next time when the user returns to the PHM screen.");
            } else {
                // The automatic HSM request is made only when the DocAlert manager allows it, the
                // rebrand UX is off and the message has not been dismissed. If the request is
                // dispatched, the method returns and onResponse or onFailure continues the flow.
                // Without a network connection requestHomeMessage returns false and execution
                // falls through.
                if (docAlerts.shouldShowHsm() && !FeatureGates.isRebrandUxEnabled(Epoc.getInstance().getFeatureConfig())) {
                    if (!hsmDismissed) {
                        // Wait for the HSM response before doing anything else
                        if (requestHomeMessage(false)) {
                            return;
                        }
                    }
                } else {
                    // When no HSM is due, the home view is tracked right away. When a request is
                    // made, tracking happens later in onResponse or onFailure.
                    trackHomeViewEvent(true);
                }
                // Re-adds the HSM button if a message from an earlier response is still stored. It
                // is not reached when a request was dispatched.
                setHsmActive(true);
            }

            promptEssentialsSync();

            if (!FeatureGates.isRebrandUxEnabled(Epoc.getInstance().getFeatureConfig())){
                // Opening the DocAlert list takes over the screen, so the remaining steps are
                // skipped until the next resume.
                launchDocAlert = launchDocAlertIfNeeded();
                if (launchDocAlert) {
                    return;
                }
            }

            // Reached only after the DocAlert check chose not to launch, so the
            // first-launch-of-the-day flag is cleared here.
            prefs.setDaFirstLaunchOfTheDay(false);
            daSyncStarted = false;
        }

        refreshSearchBar();

        if (updateSubscription) {
            Epoc.getInstance().getNetworkService().auth();
        }

        if (needsRefresh) {
            EpocLogger.debug("HomeTileViewActivity",
                    "Refreshing Home Screen UI");
            // Worked example: with 14 tiles and 9 per screen, the last tile index is 13, which is
            // on screen 1. countVisibleScreens returns 2 when not dragging, so the last non-empty
            // index becomes 1. If the user was on screen 3, the view scrolls back to screen 1 and
            // the indicator follows.
            int lastScreenWithApps = countVisibleScreens();
            homeFlingView.setIndexOfLastNotEmptyScreen(lastScreenWithApps - 1);
            int curScreen = homeFlingView.getCurrentScreenIndex();

            if (curScreen >= lastScreenWithApps) {
                homeFlingView.scrollToScreen(lastScreenWithApps - 1, true);
                homeFlingView.setIndexOfLastNotEmptyScreen(lastScreenWithApps - 1);
                curScreen = lastScreenWithApps - 1;
            }
            screenIndicator.setActiveScreenIndex(curScreen);
            refreshAllTiles();
            homeFlingView.resetVisibleScreens();
        }

        needsRefresh = false;
        // The static manager may have been cleared while the activity was away, so it is fetched
        // again when null.
        if (tileManager == null) {
            tileManager = HomeTileManager.getInstance();
        }

        if (!hasError) {
            if (pending != null) {
                PdDialogState pendingDlgOpened = (PdDialogState) pending
                        .getPayload();
                // A null payload counts the same as closed, so a tile that has never shown its
                // dialog gets dialog 67.
                if (pendingDlgOpened == null
                        || pendingDlgOpened == PdDialogState.PD_DLG_CLOSE) {
                    showDialogSafely(67);
                }
            }
        }
        if (Epoc.getInstance().getNavigationManager().linkedFrom != null)
            Epoc.getInstance().getNavigationManager().linkedFrom = null;

        // Shows the sync error whose presence skipped the checks above. Creating dialog 71 clears
        // the stored error, so it does not repeat on the next resume.
        if (hasError) {
            showDialogSafely(71);
        }
        EpocLogger.info("HomeTileViewActivity",
                "** onExtrasLoaded() END **");
        // Mode 0 is Context.MODE_PRIVATE, the same mode onResume uses when it opens these
        // settings.
        settingsPrefs = getApplicationContext().getSharedPreferences(
                "Settings", 0);
    }

    /**
     * Only child 0 is inspected because addHsmButton inserts the button at index 0. A button
     * anywhere else would be left in place.
     */
    private void removeHsmFromActionBar(final LinearLayout ab,
            final boolean logRemoveHsmFlag) {

        if (ab == null) {
            EpocLogger
                    .error(this,
                            "ERROR: ActionBar is null, cannot add or remove HSM button image from ActionBar.");
            return;
        }
        View vi = ab.getChildAt(0);
        if (vi != null) {
            String tag = (String) vi.getTag();
            if (tag != null) {
                if (tag.equals("HomeScreenMessageImageButtonTag")) {
                    if (logRemoveHsmFlag)
                        EpocLogger
                                .error(this,
                                        "Remove HSM image button from ActionBar (index = 0); User has subscription: "
                                                + Epoc.getAuthCredentials()
                                                        .isPaidUser());
                    ab.removeViewAt(0);
                }
            }
        }
    }

    /**
     * Returns true only when the request was actually dispatched. The result arrives later through
     * onResponse or onFailure, because this activity is passed as the listener. Without a
     * connection, a user-initiated request shows dialog 200, while an automatic one only logs.
     */
    private boolean requestHomeMessage(boolean userInitiated) {
        if (!Constants.NetworkInfo.isConnected()) {
            if (userInitiated) {
                showDialogSafely(200);
            } else {
                EpocLogger
                        .error(this,
                                "There is no network connection, will fail silently without requesting HSM from AD Server!");
            }
            return false;
        }

        // The URL is kept in hsmRequestUrl so the ad view can later load the response against the
        // same base.
        String url = hsmRequestUrl = buildHomeMessageUrl();

        BasicClientCookie cookie = AgileMessageService.createAdCookie();
        if (cookie == null) {
            EpocLogger
                    .error(this,
                            "** Failed to obtain BasicClientCookie for Home View Messaging from AuthCredentials.");
            return false;
        }
        // The parameters report "HomeScreenIcon" when the request came from the existing button,
        // and "HomeScreen" otherwise.
        List<BasicNameValuePair> params = buildHsmParams();
        hsmRequest = new AdRequestService(this);
        hsmRequest.requestAd(url, params, cookie, currentPage);
        return true;
    }

    /**
     * This allows the root layer of the home screen to hide/show the search bar
     * internally
     */
    private void setupSearchLayoutTransition() {
        LinearLayout searchLayout = (LinearLayout) findViewById(R.id.searchBar);
        LayoutTransition transitions = new LayoutTransition();
        // CHANGE_APPEARING animates the siblings that shift when a child becomes visible, so
        // hiding and showing the search bar animates instead of jumping.
        transitions.enableTransitionType(LayoutTransition.CHANGE_APPEARING);
        searchLayout.setLayoutTransition(transitions);

    }

    /**
     * Creates the home screen: action bar, search header and the tile screens.
     */
    @Override
    protected void initActionBar(Bundle savedInstanceState) {
        super.initActionBar(savedInstanceState);

        Epoc.getInstance().getAppPreferences().setPerformingSsoSync(false);

        EpocLogger.info("HomeTileViewActivity", "** createActivity() START **");
        hsmHeadlineState = DialogActivity.HsmState.HSM_HEADLINE_CLOSED;
        directoryPrefs = Epoc.getAppContext().getSharedPreferences("directory_preferences", Context.MODE_PRIVATE);

        // These daily checks are skipped when an auth refresh is due, because onExtrasLoaded will
        // open the login dialog instead. Without a local database the update prompt is considered;
        // otherwise a DocAlert sync may start.
        if (!isHsmRefreshDue()) {
            if (!Epoc.getInstance().getStorageManager().hasExistingDatabase()) {
                showDailyPromptIfNeeded();
            } else {
                daSyncStarted = launchDaSync();
            }
        }

        EpocLogger.debug("R.layout.plus_home_tile_view_dynamic");
        // The content view must be set before any findViewById below, including those done by
        // setupSearchHeader and the fling view lookup.
        setContentView(R.layout.plus_home_tile_view_dynamic);
        // The response callback is empty, and products are fetched only when the device is
        // connected.
        adLoader = new EcomiProductService((response, result) -> {
        });

        if (Constants.NetworkInfo.isConnected())
            adLoader.fetchProducts();

        dialogBuilder = new SubscriptionManager(this);
        tileManager = HomeTileManager.getInstance();

        // The inflated action bar receives the search and formulary layout with weight 1, so it
        // fills the remaining width. addHsmButton later inserts the HSM button in front of it.
        actionBar = (LinearLayout) getLayoutInflater().inflate(
                R.layout.plus_actionbar, null);
        View separator = getLayoutInflater().inflate(
                R.layout.plus_ul_and_formularies_home, null);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT, 1);

        actionBar.addView(separator, layoutParams);

        getSupportActionBar().setDisplayShowCustomEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        getSupportActionBar().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.plus_bg_body)));
        getSupportActionBar().setCustomView(
                actionBar,
                new ActionBar.LayoutParams(5));

        // Must follow setCustomView, because setupSearchHeader reads the search view from
        // getSupportActionBar().getCustomView().
        setupSearchHeader();

        dragController = new DragController(this);

        homeFlingView = (HomeFlingViewGroup) findViewById(R.id.home_fling_view_group);

        updateLogo();
        // layoutScreens sets tilesPerScreen, so it has to run before tileViews is sized below.
        // prepareScreen then adds one grid view per screen, and buildScreen later looks these up
        // by id.
        layoutScreens();

        for (int i = 0; i < getScreenCount(); ++i) {
            prepareScreen(homeFlingView, i);
        }

        // For example, 9 screens at 9 tiles each gives 81 slots. The array is allocated before
        // setupTileScreens because each TileGridAdapter receives a reference to it.
        tileViews = new GridCell[homeFlingView.getChildCount()
                * tilesPerScreen];
        // The return value is ignored; the call is made for its effect of telling the fling view
        // which screen is the last one holding tiles.
        indexOfLastNotEmptyScreen();

        setupTileScreens();

        screenIndicator = (ScreenIndicatorView) findViewById(R.id.screen_indicators_view);
        screenIndicator.setHomeActivity(this);

        int activeScreenIndex = homeFlingView.getCurrentScreenIndex();
        screenIndicator.setActiveScreenIndex(activeScreenIndex);
        homeFlingView.resetVisibleScreenCount();

        sendMonthlySnapshot();

        if (tileManager == null)
            tileManager = HomeTileManager.getInstance();
        refreshAllTiles();

        EpocLogger.info("HomeTileViewActivity", "** createActivity() END **");

        currentDialog = new Dialog(this);
        // The search field starts empty and not focusable, so a tap reaches its click listener,
        // which opens SearchActivity, instead of starting in-place typing.
        searchView.setText("");
        searchView.setFocusable(false);
        // Only created here. onResume registers it and onPause unregisters it, so the two calls
        // stay paired across the lifecycle.
        badgeReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                badgeCount = intent.getIntExtra("BADGE_COUNT", 0);
                EpocLogger.debug("Badge count broadcast received: " + badgeCount);
            }
        };

        checkAppUpdate();
    }

    /*
     * Shows or hides all HSM layers attached to the window.
     */
    public void setHsmVisible(boolean visible) {

        int state = visible ? View.VISIBLE : View.INVISIBLE;

        // Only direct children of the decor view are scanned, matched by tag. attachHsmLayers adds
        // its overlay and ad view with the first two tags.
        ViewGroup root = (ViewGroup) getWindow().getDecorView();
        int count = root.getChildCount();
        for (int i = 0; i < count; i++) {
            View vi = root.getChildAt(i);
            Object tag = vi.getTag();
            if (tag != null) {
                if ("HSMTransparentLayer".equals(tag)) {
                    vi.setVisibility(state);
                } else if ("HomeScreenMessageAdViewLayout".equals(tag)) {
                    vi.setVisibility(state);
                } else if ("tag_hsm_webview_container".equals(tag)) {
                    vi.setVisibility(state);
                }
            }
        }
        // The headline state follows the requested visibility, and the blur overlay is toggled
        // along with it when one exists.
        if (visible) {
            hsmHeadlineState = DialogActivity.HsmState.HSM_HEADLINE_SHOWING;
            if(hsmLayer != null) {
                hsmLayer.setOverlayVisible(true);
            }
        } else {
            hsmHeadlineState = DialogActivity.HsmState.HSM_HEADLINE_CLOSED;
            if(hsmLayer != null) {
                hsmLayer.setOverlayVisible(false);
            }
        }
    }

    public boolean isHsmShowing() {
        // Both conditions are needed: the state alone can read SHOWING before any ad view has been
        // attached.
        return hsmAdView != null
                && hsmHeadlineState == DialogActivity.HsmState.HSM_HEADLINE_SHOWING;
    }

    /**
     * Does nothing while offline. With active set and a stored message, the button is added unless
     * the headline is already showing or the HSM package is not allowed; in those two cases the
     * method returns before any visibility change. In every other case the button is removed,
     * which sets hsmButton to null, so the visibility step below applies only to a button that
     * still exists.
     */
    public void setHsmActive(boolean active) {
        if (Constants.NetworkInfo.isConnected()) {
            AppPreferences prefs = Epoc.getInstance().getAppPreferences();

            boolean hasHomeMessage = prefs.getHasHomeScreenMessageToShow();
            if (active && hasHomeMessage) {
                if (hsmHeadlineState == DialogActivity.HsmState.HSM_HEADLINE_SHOWING) {
                    return;
                } else if (!Epoc.getAuthCredentials().canShowAdPackage(AdPackage.HSM)) {
                    return;
                }
                addHsmButton();
            } else {
                removeHsmButton();
            }
            if (hsmButton != null) {
                int state = active ? View.VISIBLE : View.INVISIBLE;
                hsmButton.setVisibility(state);
            }
        }
    }

    @Override
    public void onStateChanged(
            DialogActivity.HsmState isHsmVisible) {
        // Called back by the HSM ad view layout so that this activity's shared state tracks what
        // the layout shows.
        hsmHeadlineState = isHsmVisible;
    }

    /**
     * Clears the drop targets of all screens and refreshes the tiles
     */
    public void refreshTileGrids() {
        int childCount = homeFlingView.getChildCount();
        for (int i = 0; i < childCount; i++) {
            // Children of the fling view that are not grid containers are skipped.
            if (homeFlingView.getChildAt(i) instanceof HomeTileGridViewsContainer) {
                HomeTileGridViewsContainer gridContainers = (HomeTileGridViewsContainer)homeFlingView.getChildAt(i);
                gridContainers.clearDropTargets();
            }
        }
        refreshAllTiles();
    }

    @Override
    protected Dialog onCreateDialog(int id) {
        // Every created dialog is passed through rememberDialog. Two cases return null: id 68,
        // which shows the update popup as a side effect instead, and id 67 when there is no
        // pending tile, which breaks out of the switch.
        switch (id) {
        case 33:
        case 34:
        case 35:
        case 36:
        case 54:
            // The message text depends on whether the destination is "SD". Its %ContentSize%
            // placeholder is replaced with the content size, cast to int.
            String imsg = (String) getResources().getText(
                    moveDestination.equals("SD") ? R.string.msg_move_content_to_sd
                            : R.string.msg_move_content_to_fs);
            String formatedMsg = imsg.replaceAll(
                    "%ContentSize%",
                    Integer.valueOf((int) Epoc.getInstance().getContentLocationMgr()
                            .getContentSizeAtLocation(moveContentId, true)).toString());

            AlertDialog.Builder messageBuilder = new AlertDialog.Builder(this);
            messageBuilder
                    .setTitle("Alert")
                    .setMessage(formatedMsg)
                    .setCancelable(false)
                    .setPositiveButton("Ok",
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog,
                                        int which) {
                                    // Opens the progress dialog 58. Its onPrepareDialog step
                                    // starts MoveContentThread, so the move begins only after this
                                    // confirmation.
                                    showDialogSafely(58);
                                    dismissDialogSafely(54);
                                }
                            })
                    .setNeutralButton("Cancel",
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog,
                                        int which) {
                                    // The user does not want to be reminded
                                    // in the future.
                                    Epoc.getInstance().getAppPreferences().setShouldNotMoveContent(true);
                                    // Cancel also stores the preference not to move content, so
                                    // the user is not asked again.
                                    dismissDialogSafely(54);
                                }
                            });

            return rememberDialog(id, messageBuilder.create());

        case 55:
            String msg = (String) getResources().getText(
                    moveTargetStorage.equals("FS") ? R.string.msg_cannot_move_content_to_fs
                            : R.string.msg_cannot_move_content_to_sd);

            AlertDialog.Builder b2 = new AlertDialog.Builder(this);
            b2.setTitle("Attention").setMessage(msg).setCancelable(false)
                    .setPositiveButton("Ok", new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Records that this warning was shown so that it is shown once.
                            Epoc.getInstance().getAppPreferences().setUnableToMoveContentDueToFreeSpaceWarningShown(true);
                            dismissDialogSafely(55);
                        }

                    });
            return rememberDialog(id, b2.create());
        case 58: {
            // The dialog built here is the one progressHandler and onPrepareDialog use later.
            // onPrepareDialog runs after onCreateDialog, so the field is set before they touch it.
            moveProgressDialog = new ProgressDialog(this);
            moveProgressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            moveProgressDialog.setMessage("Moving content...");

            DialogInterface.OnCancelListener ocl = new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    EpocLogger.debug("HomeTileViewActivity",
                            "*** cancel hit");
                    // The user cannot cancel this dialog by touch or back, so this listener fires
                    // only when cancel is invoked in code. It sends message 0 to the move
                    // manager's cancel handler.
                    Epoc.getInstance().getContentLocationMgr().getMoveContentCancelHandler()
                            .sendEmptyMessage(0);
                }
            };

            moveProgressDialog.setCanceledOnTouchOutside(false);
            moveProgressDialog.setCancelable(false);
            moveProgressDialog.setOnCancelListener(ocl);
            return rememberDialog(id, moveProgressDialog);
        }
        case 60: {
            String text = (String) getResources().getText(
                    R.string.msg_cannot_move_content_due_to_error);
            AlertDialog.Builder b = new AlertDialog.Builder(this);
            b.setTitle("Attention").setMessage(text).setCancelable(false)
                    .setPositiveButton("Ok", new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Acknowledging this error also stores the preference not to move
                            // content again.
                            Epoc.getInstance().getAppPreferences().setShouldNotMoveContent(true);
                            dismissDialogSafely(60);
                        }

                    });
            return rememberDialog(id, b.create());
        }
        case 20: {
            AlertDialog.Builder b = new AlertDialog.Builder(this);
            b.setMessage(R.string.ul_no_matches).setCancelable(false)
                    .setNeutralButton("Ok", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dismissDialogSafely(20);
                        }
                    });
            return rememberDialog(id, b.create());
        }
        case 71:
            AlertDialog.Builder dataWarningDlg = new AlertDialog.Builder(this);
            // The message is read when the builder is configured. The stored error is cleared
            // right after, so the dialog still shows the text, but hasPendingSyncError turns false
            // for later resumes.
            dataWarningDlg.setTitle("Sync Error Occurred")
                    .setMessage(Epoc.getInstance().getAppPreferences().getBackgroundSyncError())
                    .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dismissDialogSafely(71);
                        }
                    });
            Epoc.getInstance().getAppPreferences().setBackgroundSyncError("");
            return rememberDialog(id, dataWarningDlg.create());
        case 67: {
            final com.melsanex.core.entitlement.NavigationItem pending = findPendingTile();

            if (pending != null) {
                // The payload is marked open before the dialog is built, so the check in
                // onExtrasLoaded will not request dialog 67 again while it is up. Both buttons
                // mark it closed and remove the tile from the preloaded set; OK also opens the
                // tile.
                pending.setPayload(PdDialogState.PD_DLG_OPEN);

                AlertDialog.Builder b = new AlertDialog.Builder(this);
                b.setMessage(pending.getHelpText())
                        .setCancelable(false)
                        .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog,
                                    int which) {
                                pending.setPayload(PdDialogState.PD_DLG_CLOSE);
                                tileManager.removePreloaded(pending);
                                dismissDialogSafely(67);
                                onTileClick(pending);
                            }
                        })
                        .setNeutralButton("Later", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog,
                                    int which) {
                                pending.setPayload(PdDialogState.PD_DLG_CLOSE);
                                tileManager.removePreloaded(pending);
                                dismissDialogSafely(67);
                            }
                        });
                AlertDialog alert = b.create();
                alert.setCancelable(false);
                alert.setCanceledOnTouchOutside(false);
                return rememberDialog(id, alert);
            }
            break;
        }
        case 200:
            AlertDialog.Builder b3 = new AlertDialog.Builder(this);
            b3.setMessage(R.string.dialog_error_home_screen_message_no_connection)
                    .setTitle(
                            R.string.dialog_title_home_screen_message_no_connection_title)
                    .setCancelable(false)
                    .setNeutralButton("Ok", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dismissDialogSafely(200);
                        }
                    });
            return rememberDialog(id, b3.create());
        case 451:
                AlertDialog.Builder messageBox = new AlertDialog.Builder(this);
                messageBox.setMessage(
                        R.string.dialog_sync_auth_error_message)
                        .setTitle(R.string.dialog_sync_auth_error_title)
                        .setCancelable(false)
                        .setPositiveButton("Log in",
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dismissDialogSafely(451);

                                        // After the login dialog is dismissed, the sign-in screen
                                        // opens with the home screen as its source.
                                        openScreen("epoc://screen/signin",
                                                "epoc://home");
                                    }
                                });
                return rememberDialog(id, messageBox.create());

        case 27:
            // The outdated dialog is also kept in currentDialog. Its caption and buttons are
            // filled in later by onPrepareDialog for id 27.
            return currentDialog = rememberDialog(
                    id,
                    dialogBuilder
                            .createOutdatedDialog(this));

        case 68:
            // Shows a popup instead of a dialog, so null is returned to the framework.
            showUpdatePopup();
            return null;
        default:
            return super.onCreateDialog(id);
        }
        return null;
    }

    /**
     * Builds all tile screens and sets the initial screen position
     */
    private void setupTileScreens() {
        // Builds every screen and makes screen 1 the active frame for dragging. The starting
        // screen comes from the page path read as a 1-based number: path "3" gives index 2. An
        // empty, missing or non-numeric path gives 1.
        HomeTileGridViewsContainer layout = buildAllScreens();
        dragController.setActiveFrame(layout);
        BaseNavigation page = currentPage;
        int initialScreen;
        if (page != null
                && page.getPath() != null
                && page.getPath().length() > 0) {
            try {
                initialScreen = Integer.parseInt(page.getPath()) - 1;
            } catch (NumberFormatException e) {
                EpocLogger.error(e);
                initialScreen = 1;
            }
        } else {
            initialScreen = 1;
        }
        homeFlingView.setInitialPosition(initialScreen);
    }

    public int getScreenCount() {

        // Fixed at 9. buildAllScreens, the loop in initActionBar and the bounds check in
        // buildScreen all rely on this value.
        return 9;
    }

    /**
     * Sets up the tile grid of the screen at the given position.
     */
    private HomeTileGridViewsContainer buildScreen(int pos, int useIndex) {

        // Positions past the last screen return null without touching any view.
        if (pos > getScreenCount() - 1) {
            return null;
        }
        HomeTileGridViewsContainer container;
        HomeTileGridView gridView;
        if (useIndex != -1) {
            // The screen index (or useIndex when it is not -1) is used directly as a view id, so a
            // view with that id must already exist. prepareScreen adds the grid views before this
            // runs.
            container = (HomeTileGridViewsContainer) findViewById(useIndex);
        } else {
            container = (HomeTileGridViewsContainer) findViewById(pos);
        }
        gridView = (HomeTileGridView) container
                .findViewById(R.id.home_tile_grid_view);
        // Every grid starts with no filled tiles and an adapter over the shared tileViews array
        // for this position.
        gridView.setSelector(R.drawable.empty);
        gridView.setScreenIndex(pos);
        gridView.setNumFilledTiles(0);
        gridView.setAdapter(new TileGridAdapter(this, tileViews, pos));
        container.setDragController(dragController);
        container.setGridView(gridView);
        return container;
    }

    /**
     * This builds all of the screens at once and returns the second one.
     */
    private HomeTileGridViewsContainer buildAllScreens() {
        // Builds screen 0, keeps screen 1 to return, then checks up to seven more indices in
        // order. At most nine screens (indices 0 to 8) are therefore built, which is all of them
        // while getScreenCount returns 9.
        buildScreen(0, -1);
        HomeTileGridViewsContainer layoutScreen2 = buildScreen(1, -1);
        int i = 2;
        if (i < getScreenCount()) {
            buildScreen(i, -1);
            i++;
        }
        if (i < getScreenCount()) {
            buildScreen(i, -1);
            i++;
        }
        if (i < getScreenCount()) {
            buildScreen(i, -1);
            i++;
        }
        if (i < getScreenCount()) {
            buildScreen(i, -1);
            i++;
        }
        if (i < getScreenCount()) {
            buildScreen(i, -1);
            i++;
        }
        if (i < getScreenCount()) {
            buildScreen(i, -1);
            i++;
        }
        if (i < getScreenCount()) {
            buildScreen(i, -1);

        }
        return layoutScreen2;
    }

    /**
     * Removes the hsm button from the action bar
     */
    private void removeHsmButton() {
        if (hsmButton == null) {
            return;
        }
        // The loop looks the button up by tag and clears hsmButton once it is removed. If no
        // tagged child is found, hsmButton keeps its value.
        int count = actionBar.getChildCount();
        for (int i = 0; i < count; i++) {
            View vi = actionBar.getChildAt(i);
            String tag = (String) vi.getTag();
            if (tag != null) {
                if (tag.equals("HomeScreenMessageImageButtonTag")) {
                    actionBar.removeView(vi);
                    hsmButton = null;
                    break;
                }
            }
        }
    }

    /**
     * This sets up the search bar that sits above the apps and the
     * notifications bar
     */

    private void setupSearchHeader() {
        formularyHeader = (ViewGroup) findViewById(R.id.formulary_header);
        formularyNameView = (TextView) findViewById(R.id.formulary_name_text_field);
        Button formularyButton = (Button) findViewById(R.id.formulary_button);
        ImageView upIcon = (ImageView) findViewById(R.id.upIcon);

        setupSearchLayoutTransition();
        upIcon.setVisibility(View.INVISIBLE);

        formularyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View showfilter) {
                Epoc.getInstance().getTrackingManager()
                        .trackEvent("epoc://ul/all?action=formulary");
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                // hideSoftInputFromWindow returns whether the keyboard was actually hidden. That
                // result lets refreshSearchBar reopen it when the user comes back from the
                // formulary screen.
                keyboardHidden = imm.hideSoftInputFromWindow(
                        searchView.getWindowToken(), 0);
                openUri2("epoc://prefs/formularyinfo");
            }
        });

        View searchLayout = getSupportActionBar().getCustomView();

        searchView = (EpocAutoCompleteTextView) searchLayout
                .findViewById(R.id.searchView);
        // The formulary header and up icon are handed to the search view. upIcon is hidden above,
        // before it is attached.
        searchView.attachBarViews(null, formularyHeader, upIcon);

        searchView.setDropDownAnchor(R.id.formularyContainer);
        searchView.setDropDownHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // AutoCompleteTextView applies a threshold of 1 when given 0 or less, so suggestions can
        // appear from the first character.
        searchView.setThreshold(0);
        if (DisplayUtils.isSmallScreen(this))
            searchView.setHint(R.string.Tap_to_search);
        else
            searchView.setHint(R.string.Tap_to_search_melsanex);

        searchView.setSearchBoxEngaged(false);
        searchView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
        searchAdapter = new UniversalLookupAdapter(this, searchView, "all");
        // The visible-password variation is combined with no-suggestions, so the keyboard shows no
        // suggestion strip for search input.
        searchView.setInputType(InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS
                | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);

        searchView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                TrackerRegistry
                        .trackEvent(
                                "Universal Search - Search Bar - Click",
                                Maps.mapOf("Event ID", "taxo84.0", "Source",
                                        "Homescreen"));

                Epoc.getInstance().getTrackingManager().trackEvent("epoc://ul/all");
                EpocLogger
                        .info("HAVE SEARCH BETA? true; HAVE COMMERCIAL SEARCH BETA? "
                                + Epoc.getInstance().getAuthPermissionManager()
                                        .isCommercialSearchBeta());
                // An open HSM headline is closed and its button restored before search opens, so
                // the overlay is not left showing behind SearchActivity.
                if (hsmHeadlineState == DialogActivity.HsmState.HSM_HEADLINE_SHOWING) {
                    hsmHeadlineState = DialogActivity.HsmState.HSM_HEADLINE_CLOSED;
                    setHsmActive(true);
                    setHsmVisible(false);
                }

                Intent intent = new Intent(HomeTileViewActivity.this,
                        SearchActivity.class);
                startActivity(intent);

            }
        });
        searchView
                .setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view,
                            int position, long id) {
                        EpocLogger
                                .info("HomeTileViewActivity",
                                        "** HomeTileViewActivity UL item clicked: "
                                                + (new Date().getTime()));
                        // The URI is built from the entry's env and ref id. A null URI ends the
                        // handler without navigation or tracking.
                        selectedSearchIndex = position;
                        ComparableEntry entry = (ComparableEntry) searchAdapter
                                .getItem(position);

                        String uri = ContentUris.buildUri(entry.getEnv(), entry.getRefId());
                        if (uri != null) {
                            EpocLogger.debug("HomeTileViewActivity", "URI: "
                                    + uri);

                            PopupsView.requestedView = null;
                            openUri2(uri);
                            String[] splitUri = uri.split("/+");
                            if (splitUri != null && splitUri.length > 1) {
                                String type = splitUri[1];
                                if (type.equals("tables"))
                                    type = "tbl";

                                String ulSelect = "epoc://ul/all?select="
                                        + searchAdapter.getQuery() + "&type="
                                        + type + "&id=";
                                // For the id, rx and tbl types the appended id is the expression
                                // getRefId() + 1; other types use getRefId() as is.
                                if (type.equals("id") || type.equals("rx")
                                        || type.equals("tbl"))
                                    ulSelect += (entry.getRefId() + 1);
                                else
                                    ulSelect += entry.getRefId();
                                Epoc.getInstance().getTrackingManager().trackEvent(ulSelect);
                            }
                        }
                    }
                });

        searchView
                .setDropDownEventListener(new EpocAutoCompleteTextView.DropDownEventListener() {
                    @Override
                    public void onDropDownDismissed() {
                        // When the suggestion list closes, the HSM button is offered again, but
                        // only if an auth permission manager exists.
                        AuthPermissionManager apm = Epoc.getInstance().getAuthPermissionManager();
                        if (apm != null)
                            setHsmActive(true);
                    }

                    @Override
                    public void onDropDownShown() {

                    }
                });

        LinearLayout searchContainer = (LinearLayout) searchLayout
                .findViewById(R.id.searchContainer);
        searchContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps on the surrounding container are forwarded to the search view, which then
                // takes focus and forces the soft keyboard open.
                searchView.performClick();
                searchView.requestFocus();
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.toggleSoftInputFromWindow(
                        searchView.getApplicationWindowToken(),
                        InputMethodManager.SHOW_FORCED, 0);
            }
        });
    }

    private void refreshSearchBar() {
        // The formulary name shown in the header comes from the current data state on every pass.
        Formulary2 formulary = Epoc.getInstance().getAppPreferences()
                .getDataState();

        formularyNameView.setText(formulary.getName());

        boolean usedPrevSearch = false;

        // A non-empty previous query is restored with its drop-down at the last selected position.
        // An empty query just clears the field.
        if (searchView.getAdapter() != null && !searchView.getAdapter().isEmpty()) {
            String searchText = searchAdapter.getQuery().toString();
            if (searchText.length() != 0) {
                usedPrevSearch = true;
                searchView
                        .setText(searchText);
                searchView
                        .showDropDownAt(selectedSearchIndex,
                                searchText.length());
            } else {
                searchView.setText("");
            }
        }

        // The show-keyboard-at-launch preference is ignored when a previous search was restored.
        // The keyboardHidden flag from the formulary button reopens the keyboard either way.
        if (Epoc.getInstance().getAppPreferences().getShowKeyboardAtLaunch()
                && !usedPrevSearch) {
            searchView.showDropDownWithKeyboardAt(0, 0);
        }
        if (keyboardHidden) {
            searchView.showDropDownWithKeyboardAt(0, 0);
        }
        keyboardHidden = false;

    }

    /**
     * This adds the hsm button into the action bar of the activity
     */
    private void addHsmButton() {
        // Returns early when a button already exists, so at most one HSM button is in the action
        // bar.
        if (hsmButton != null) {
            return;
        }
        hsmButton = new ImageButton(actionBar.getContext());
        hsmButton.setTag("HomeScreenMessageImageButtonTag");

        Resources res = getResources();
        // StateListDrawable picks the first state set that matches. The disabled-and-focused set
        // therefore comes before plain disabled, and the empty set is last so it acts as the
        // default.
        StateListDrawable stateListIcon = new StateListDrawable();
        stateListIcon.addState(new int[] { -android.R.attr.state_enabled,
                android.R.attr.state_focused }, res
                .getDrawable(R.drawable.ic_ab_view_later_disabledfocused));

        stateListIcon.addState(new int[] { -android.R.attr.state_enabled }, res
                .getDrawable(R.drawable.ic_ab_view_later_disabled));

        stateListIcon.addState(new int[] { android.R.attr.state_focused }, res
                .getDrawable(R.drawable.ic_ab_view_later_focused));

        stateListIcon.addState(new int[] { android.R.attr.state_pressed },
                res.getDrawable(R.drawable.ic_ab_view_later_pressed));

        stateListIcon.addState(new int[] {}, res
                .getDrawable(R.drawable.ic_ab_view_later_normal));

        hsmButton.setImageDrawable(stateListIcon);
        hsmButton.setBackgroundResource(0);
        LinearLayout.LayoutParams hsmButtonLP = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT, 1);

        Display display = getWindowManager().getDefaultDisplay();
        Point point = new Point();
        display.getSize(point);
        int height = point.y;
        // Worked sizes: the button is 280 px square, or 380 px when the display height is over
        // 1920 px. For example, a 2400 px tall display gets 380.
        int length = 280;
        // larger button on tall screens
        if (height > 1920) {
            length = 380;
        }
        hsmButtonLP.width = length;
        hsmButtonLP.height = length;

        hsmButtonLP.gravity = Gravity.LEFT | Gravity.CENTER_VERTICAL;
        // Inserted at index 0, which is the position removeHsmFromActionBar checks.
        actionBar.addView(hsmButton, 0, hsmButtonLP);
        actionBar.forceLayout();
        hsmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps are ignored while the headline is showing. Otherwise the dismissed flag is
                // cleared and a user-initiated request is sent, which shows dialog 200 when
                // offline.
                if (hsmHeadlineState == DialogActivity.HsmState.HSM_HEADLINE_SHOWING) {
                    return;
                }
                hsmDismissed = false;
                requestHomeMessage(true);
            }

        });
        if (hsmButton != null) {
            hsmButton.setVisibility(View.VISIBLE);
        }
    }

    private boolean isHsmRefreshDue() {
        boolean refreshDue = false;
        if (Epoc.getInstance().getAppPreferences().isSyncAuthError()) {
            long lastFetchedTime = Epoc.getInstance().getSettings().getAuthCheckedTime();
            // True only with a stored sync auth error and an auth check that is either unrecorded
            // (0) or older than 86,400,000 ms (24 hours). For example, a check 25 hours ago makes
            // it due; one 3 hours ago does not.
            if (lastFetchedTime == 0
                    || System.currentTimeMillis() > (lastFetchedTime + 24 * 60 * 60 * 1000)) {
                refreshDue = true;
            }
        }
        return refreshDue;
    }

    private void prepareScreen(ViewGroup fling, int index) {
        // The fling argument is not used; the grid view is added to homeFlingView, and nothing
        // happens before that field is found.
        if (homeFlingView != null) {
            homeFlingView.addGridView(index);
        }
    }

    private void attachHsmLayers() {
        ViewGroup root = (ViewGroup) getWindow().getDecorView();
        boolean layerAdded;
        try {
            // The overlay is offset by computeHsmHeight, so the action bar area stays visible
            // above it. If inflation throws, the overlay is skipped but the ad view is still
            // added.
            int topMargin = computeHsmHeight();
            hsmLayer = new BlurredOverlay(this, topMargin);
            RelativeLayout overlay = hsmLayer.inflateView();
            overlay.setTag("HSMTransparentLayer");
            root.addView(overlay);
            layerAdded = true;
        } catch (InflateException ie) {
            EpocLogger.error(ie);
            layerAdded = false;
        }
        // The ad view is added after the overlay and brought to front so it sits above it. Both
        // tags match what setHsmVisible searches for.
        hsmAdView = new HomeScreenMessageAdViewLayout(root, this, this);
        hsmAdView.setTag("HomeScreenMessageAdViewLayout");
        root.addView(hsmAdView);
        hsmAdView.bringToFront();

        hsmAdView.setVisibility(View.VISIBLE);

        if (layerAdded) {
            hsmLayer.setOverlayVisible(true);
        }
    }

    private int computeHsmHeight() {
        final float dpr = Epoc.getAppContext().getResources().getDisplayMetrics().density;
        // Worked values: an action bar 168 px high gives ceil(168 * 1.5) = 252. At a density above
        // 3.0 the factor is 2, so 196 px gives 392. Before the bar is laid out its height is 0,
        // giving 0.
        double verticalMarginFraction = 1.5f;
        if (dpr > 3.0f) {
            verticalMarginFraction = 2.0f;
        }

        final int paddedActionBarHeight = (int) Math.ceil(actionBar.getHeight()
                * verticalMarginFraction);

        return paddedActionBarHeight;
    }

    public void onMelsanexLogoClick(View v) {
    }

    /**
     * This is called when a tile is selected by the user so that we can find
     * out what to do with the intent.
     */
    public void onTileClick(com.melsanex.core.entitlement.NavigationItem tile) {
        // Tiles with the "logout" URI are ignored here.
        if (tile.getUri().equals("logout")) {
            return;
        }
        // Clicks are tracked before the HSM check, so a click blocked by the overlay is still
        // recorded.
        trackTileClick(tile.getTitle());
        markFormularyViewed(tile.getTitle());
        if (isHsmShowing()) {
            EpocLogger
                    .info(this,
                            "Tile click has been disabled, because Home Screen Message is showing AD...");
            return;
        } else {
            // A tile the user is not entitled to opens the upgrade screen, with the tile's
            // navigation category as its source (null if no item is found).
            if (!Epoc.getAuthCredentials().isTileAvailable(tile)) {

                BaseNavigation target = Epoc.getInstance().getNavigationManager()
                        .getNavigationItem(tile.getUri());
                String src = target != null ? target.getCategory() : null;
                openScreen("epoc://upgrade", src);
                return;
            }
            String uri = tile.getUri();
            if (!tile.isEnabled())
                return;
            // indexOf > 0 means "dictionary" must appear after the first character; a URI starting
            // with it does not match. Without the dictionary database, dialog 45 is shown instead.
            if (uri.indexOf("dictionary") > 0) {
                if (!DictionaryDatabase.databaseExists()) {
                    showDialogSafely(45);
                    return;
                }
            } else if (uri.contains("tileapp")) {
                if (Constants.NetworkInfo.isAirplaneModeOn()
                        || !Constants.NetworkInfo.isConnected()) {
                    showDialogSafely(22);
                    return;
                }
            }

            // Update tiles without a local database are answered with a dialog. A stale update is
            // reset first. While a sync is running, 102 is shown when online and 72 when offline;
            // otherwise 101.
            if (uri.contains("update")) {
                if (!Epoc.getInstance().getStorageManager().hasExistingDatabase()) {
                    if (DataUpdateManager.isUpdateStale()) {
                        DataUpdateManager.resetBackgroundSync();
                        UpdateNotifier.getInstance().cancelNotification();
                    }
                    if (DataUpdateManager.isProcessingSync()) {
                        if (Constants.NetworkInfo.isConnected())
                            showDialogSafely(102);
                        else
                            showDialogSafely(72);
                    } else
                        showDialogSafely(101);

                    return;
                }
            }
            openScreen(uri, "src:home");
        }
    }

    /**
     * Updates the fling view with the index of the last screen holding tiles.
     *
     * @return the number of visible screens
     */
    protected int indexOfLastNotEmptyScreen() {
        if (homeFlingView != null) {
            // The static manager is fetched again because countVisibleScreens reads it directly.
            tileManager = HomeTileManager.getInstance();
            int lastTilesScreenIndex = countVisibleScreens();
            homeFlingView.setIndexOfLastNotEmptyScreen(lastTilesScreenIndex - 1);
            return lastTilesScreenIndex;
        } else
            return 0;
    }

    /**
     * Can show all screens up to the last tile, plus one more while dragging.
     */
    public static int countVisibleScreens() {
        // Worked example with 9 tiles per screen: 14 tiles put the last index 13 on screen 1,
        // giving 2 visible screens. While dragging it gives 3, the extra one being an empty drop
        // screen. From screen 8 dragging gives 9. With no tiles, -1 / 9 is 0 in Java integer
        // division, so 1 screen is still reported.
        int lastScreen = screenForIndex(tileManager.getTileList().getCount() - 1);
        if (DragController.isDragging()) {
            if ((lastScreen + 1) < 9) {
                lastScreen = lastScreen + 2;
            }
            else {
                lastScreen = lastScreen + 1;
            }
        } else {
            lastScreen = lastScreen + 1;
        }

        return lastScreen;
    }

    public boolean isScreenFilled(int screen) {
        int startIndex = screenStartIndex(screen);
        // Screen 1 with 9 tiles per screen covers slots 9 to 17.
        return isRangeFilled(startIndex, startIndex + tilesPerScreen - 1);
    }

    public boolean isRangeFilled(int start, int stop) {
        // A slot counts as unfilled only when it holds a cell that is not loaded. Empty (null)
        // slots count as filled, so an all-null range returns true.
        for (int i = start; i <= stop; i++) {
            if (tileViews[i] != null
                    && tileViews[i].isLoaded() == false) {
                return false;
            }
        }
        return true;
    }

    public static int screenStartIndex(int screen) {
        return screen * tilesPerScreen;
    }

    public static int screenForIndex(int index) {
        return index / tilesPerScreen;
    }

    /**
     * Rebuilds the drop targets of every screen from its tiles
     */
    public void buildDropTargetList() {
        if (homeFlingView != null) {
            int childCount = homeFlingView.getChildCount();
            EpocLogger
                    .info("HomeTileViewActivity",
                            "HomeTileViewActivity#buildDropTargetList() for all "
                                    + childCount + " screens + DeleteZoneView...");
            // Every grid child is cast to both DropTarget and GridCell and released before it is
            // registered. Each child must therefore implement both, or the cast throws.
            for (int i = 0; i < childCount; i++) {
                View child = homeFlingView.getChildAt(i);
                if (child instanceof HomeTileGridViewsContainer) {
                    HomeTileGridViewsContainer cellLayout = (HomeTileGridViewsContainer) child;
                    cellLayout.clearDropTargets();
                    GridView gridView = cellLayout.getGridView();
                    if (gridView != null) {
                        int tileCount = gridView.getChildCount();
                        for (int j = 0; j < tileCount; j++) {
                            DropTarget target = (DropTarget) gridView
                                    .getChildAt(j);
                            ((GridCell) target).release();
                            cellLayout.addDropTarget(target);
                        }
                    }
                }
            }

        }

    }

    /**
     * Updates the logo depending on the authorization level.
     */
    public void updateLogo() {
        AuthorizationLevel authLevel = Epoc.getAuthCredentials()
                .getAuthlevel();

        ImageView logo = (ImageView) findViewById(R.id.home_tile_epoc_logo_image);

        if (logo != null) {
            // The RX authorization level gets one logo; every other level gets the other.
            if (authLevel == AuthorizationLevel.RX) {
                logo.setImageResource(R.drawable.melsanex_logo);
            } else {
                logo.setImageResource(R.drawable.melsanex_plus_logo);
            }
        }
    }

    @Override
    public void onResponse(HttpResponse2 response, String responseBuilder) {
        // Only response id 1002 is handled; others are ignored.
        if (response.getId() == 1002) {
            AppPreferences prefs = Epoc.getInstance().getAppPreferences();
            trackHsmLifecycle(response, responseBuilder);
            prefs.setLastHomeScreenMessageLaunchTime(System.currentTimeMillis());
            // An empty campaign clears the stored message flag and removes the button. The home
            // view is tracked as actionable only when no button existed before the response.
            boolean toasty = isEmptyAdCampaign(responseBuilder);

            if (toasty) {
                if(hsmButton == null) {
                    trackHomeViewEvent(true);
                }
                removeHsmButton();
                prefs.setHasHomeScreenMessageToShow(false);
            } else {
                // A real message is stored, the layers are attached on first use or re-shown
                // afterwards, and the button is removed while the message is displayed. The base
                // URL is set before loading so relative content resolves against the request URL.
                prefs.setHasHomeScreenMessageToShow(true);
                if(hsmButton == null) {
                    trackHomeViewEvent(false);
                }
                if (hsmAdView == null) {
                    attachHsmLayers();
                } else {
                    setHsmActive(false);
                    setHsmVisible(true);
                }
                removeHsmButton();
                hsmAdView.setBaseUrl(hsmRequestUrl);
                hsmAdView.loadContent(responseBuilder);
            }
        }
    }

    @Override
    public void onFailure(HttpResponse2 response, Throwable exception) {

        EpocLogger.error("HomeTileViewActivity",
                "homeScreenMessageRequestFailed()");
        // A failed request is handled like an empty campaign: it is tracked as not targeted, the
        // headline is closed, the button and stored flag are cleared, and the home view is
        // tracked.
        trackHsmLifecycle(response, emptyGifMarker);

        hsmHeadlineState = DialogActivity.HsmState.HSM_HEADLINE_CLOSED;
        removeHsmButton();
        Epoc.getInstance().getAppPreferences().setHasHomeScreenMessageToShow(false);
        trackHomeViewEvent(true);
    }

    @Override
    public void onClick(View v) {
        if (!(v instanceof TileCellView)) {
            return;
        }
    }

    @Override
    public void homeClick(View v) {

        // Hides the keyboard, clears the query and closes the suggestion list.
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(searchView.getWindowToken(), 0);
        searchView.setText("");
        searchView.dismissDropDown();
    }

    public ScreenIndicatorView getScreenIndicator() {
        return screenIndicator;
    }

    public HomeFlingViewGroup getHomeFlingView() {
        return homeFlingView;
    }

    protected com.melsanex.core.entitlement.NavigationItem findPendingTile() {
        // Returns the first removed tile that is non-null, not preloaded and has help text.
        // Returns null when the removed list is null or no tile qualifies.
        if (tileManager.getRemovedTiles() == null)
            return null;
        for (com.melsanex.core.entitlement.NavigationItem nb : tileManager.getRemovedTiles()) {
            if (nb == null || (nb.isPreloaded()) || nb.getHelpText() == null) {
                continue;
            }
            return nb;
        }
        return null;
    }

    public int getLastTileIndex() {
        // With 9 screens at 9 tiles each this is 9 * 9 - 1 = 80.
        return homeFlingView.getChildCount() * tilesPerScreen - 1;
    }

    public boolean isIndexInRange(int index) {
        // With minVisibleIndex 0 and 9 tiles per screen, indices 9 through the last tile index are
        // accepted; first-screen slots 0–8 are not.
        return index <= getLastTileIndex() && index >= minVisibleIndex + tilesPerScreen;
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        EpocLogger.debug("HomeTileViewActivity onoptionitem selected "
                + item.getItemId());
        return true;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        return true;
    }

    @Override
    protected void onActivityResult(final int requestCode, int resultCode,
            Intent result) {
        super.onActivityResult(requestCode, resultCode, result);
        // Request code 1001 belongs to the in-app update flow. For request 10000 the HSM is closed
        // when the result is 0, which is also the value of Activity.RESULT_CANCELED, so a canceled
        // result matches too.
        if (requestCode == 1001){
            if (inAppUpdateManager != null) {
                inAppUpdateManager.dismissSnackbar();
            }
        } else {
            final int RESULT_HOME = 0;
            if (requestCode == 10000 && resultCode == RESULT_HOME) {
                hsmHeadlineState = DialogActivity.HsmState.HSM_HEADLINE_CLOSED;
                removeHsmButton();
                setHsmVisible(false);
            }
        }

    }

    @Override
    public boolean onLongClick(View v) {
        EpocLogger.info("HomeTileViewActivity", "onLongClick(view=" + v + ")");

        // Drags are refused while the HSM shows, outside touch mode, and for views that are
        // neither tile type.
        if (isHsmShowing()) {
            EpocLogger
                    .info(this,
                            "Tile drag has been disabled, because Home Screen Message is showing AD...");
            return false;
        }

        if (!v.isInTouchMode()) {
            return false;
        }

        boolean isTileCell = v instanceof TileCellView;
        if (!isTileCell && !(v instanceof HomeTileView)) {
            // unsupported object for long click.
            EpocLogger.error("HomeTileViewActivity",
                    "Drag source is not a TileView object: " + v);
            return false;
        }
        // A long press on the HomeTileView at index 6 logs out and relaunches instead of dragging.
        if (v instanceof HomeTileView
                && ((HomeTileView) v).getTileIndex() == 6) {
            logoutAndRelaunch();
            return false;
        }

        // Collect the drop targets of all screens before dragging
        buildDropTargetList();
        // The HomeTileView branch needs an exact class match. A subclass that is not a
        // TileCellView starts no drag, yet the method still returns true.
        if (v.getClass().equals(HomeTileView.class)) {
            dragController.startDrag((HomeTileView) v);
        } else if (isTileCell) {
            dragController.startDrag((TileCellView) v);
        }

        homeFlingView.resetVisibleScreens();

        return true;
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pairs with the registration in onResume. needsRefresh makes the next onExtrasLoaded
        // rebuild the screen state.
        unregisterReceiver(badgeReceiver);
        EpocLogger.debug("unregistered receiver");
        needsRefresh = true;
        AppBadger.refreshBadge(this);
        if(autoScrollTimer != null) {
            autoScrollTimer.cancel();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        EpocLogger.debug("registered receiver");
        registerReceiver(badgeReceiver, new IntentFilter("com.melsanex.stm.action.badgecount"));
        if (settingsPrefs == null) {
            settingsPrefs = getApplicationContext().getSharedPreferences("Settings", Context.MODE_PRIVATE);
        }
        lastMajorVersion = settingsPrefs.getInt("lastAppMajorVersion", -1);
        lastMinorVersion = settingsPrefs.getInt("lastAppMinorVersion", -1);
        Epoc application = (Epoc) getApplication();
        // A user id of "-1" is tracked and then forces a full logout and relaunch.
        if ("-1".equals(Epoc.getAuthCredentials().getUserIdObj())) {
            TrackerRegistry.trackEvent("Homescreen - User ID Logout - View",
                    Maps.mapOf("Event ID", "taxo875.0"));
            logoutAndRelaunch();
        }
        try {
            int majorVersion = application.getMajorVersion();
            int minorVersion = application.getMinorVersion();
            // show the prompt once after an app update
            if (majorVersion > lastMajorVersion || minorVersion > lastMinorVersion) {
                showDialogSafely(101);
                settingsPrefs.edit().putInt("lastAppMajorVersion", majorVersion).commit();
                settingsPrefs.edit().putInt("lastAppMinorVersion", minorVersion).commit();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // With the rebrand UX on, the new home activity is started on every resume of this screen.
        if (FeatureGates.isRebrandUxEnabled(Epoc.getInstance().getFeatureConfig())) {
            startActivity(new Intent(this, EpocHomeActivity.class));
        } else {
            checkAppUpdate();
        }

        DocAlertManager docAlerts = Epoc.getInstance().getDocAlertManager();
        int alertCount = docAlerts.getDisplayableAlerts().size();
        View logoView = findViewById(R.id.home_tile_epoc_logo_view);
        notificationPager = (ViewPager2) findViewById(R.id.notification_message_text_view);
        notificationPager.setUserInputEnabled(false);
        ArrayList<DocAlert> alerts = new ArrayList<>();
        // getNextAlert is called once per counted alert. Only doc alerts are kept, and duplicates
        // are dropped by equality.
        for (int i = 0; i < alertCount; i++) {
            IdentifiedItem item = docAlerts.getNextAlert();
            if (item instanceof DocAlert) {
                DocAlert alert = (DocAlert) item;
                if (!alerts.contains(alert)) {
                    alerts.add(alert);
                }
            }
        }
        notificationAdapter = new DocAlertCarouselAdapter(this, alerts);
        notificationPager.setAdapter(notificationAdapter);
        notificationIndex = 0;
        // The logo view is the inverse of the pager: shown only when there are no alerts to
        // display.
        notificationPager.setVisibility(notificationAdapter.getItemCount() > 0 ? View.VISIBLE : View.GONE);
        logoView.setVisibility(notificationPager.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
        // Rotation needs at least two alerts. The first page change comes after 6 seconds and then
        // every 6 seconds, posted to uiHandler because TimerTask runs on the timer's own thread.
        if (notificationAdapter.getItemCount() > 1) {
            autoScrollTimer = new Timer();
            autoScrollTimer.schedule(new TimerTask() {
                @Override
                public void run() {
                    uiHandler.post(rotateTask);
                }
            }, 6000L, 6000L);
        }
        // Keeps the logo and the timer in step when an alert is removed from the adapter later.
        notificationAdapter.setRemovalListener(
                count -> updateCarouselVisibility(logoView, count));
    }

    protected boolean hasPendingSyncError() {
        // True only when no sync is running and a non-empty error message is stored.
        return !DataUpdateManager.isProcessingSync()
                && (Epoc.getInstance().getAppPreferences().getBackgroundSyncError() != null)
                && Epoc.getInstance().getAppPreferences().getBackgroundSyncError().length() > 0;
    }

    /**
     * Refreshes all tiles of all screens
     */
    public void refreshAllTiles() {
        // Walks screens × tilesPerScreen slots, the same product used to size tileViews, skipping
        // null slots.
        int childCount = homeFlingView.getChildCount() * tilesPerScreen;
        for (int i = 0; i < childCount; i++) {
            if (tileViews[i] != null)
                tileViews[i].refresh();
        }
    }

    @Override
    protected boolean handleBroadcastAction(String action, String message) {
        EpocLogger.info("HomeTileViewActivity", "onMessageReceived " + action
                + " " + message);
        // The base class sees the broadcast first. UPDATE_ENV_COMPLETED for "dav2" is consumed
        // whatever the base returned, while the login actions are handled only when the base did
        // not consume them. A login error also finishes this screen and opens sign-in.
        boolean consumed = super.handleBroadcastAction(action, message);

        if (action.equals("com.melsanex.intent.action.database.UPDATE_ENV_COMPLETED")
                && message.equals("dav2")) {
            return true;
        } else if (!consumed
                && action.equals("com.melsanex.intent.action.login.LOGIN_DONE")) {
            dismissProgress();
            return true;
        } else if (!consumed
                && action.equals("com.melsanex.intent.action.login.LOGIN_ERROR")) {
            dismissProgress();

            finish();
            openUri2("epoc://screen/signin");
            return true;
        }

        return consumed;
    }

    @Override
    protected void onPrepareDialog(int id, Dialog dialog) {
        boolean done = false;
        Resources r = getResources();

        // Each time dialog 58 is prepared, progress resets to 0, a new move thread starts, and the
        // tile manager is flushed and the tiles refreshed.
        if (id == 58) {
            moveProgressDialog.setProgress(0);
            moveThread = new MoveContentThread(progressHandler);
            moveThread.start();
            HomeTileManager.flushAndReset();
            refreshAllTiles();
        }
        EpocLogger.debug("HomeTileViewActivity", "ON PREPARE DIALOG dialogId: "
                + id
                + " "
                + (Epoc.getAuthCredentials().getAuthlevelhwm() == AuthorizationLevel.ESSENTIALS
                        || Epoc.getAuthCredentials().getAuthlevelhwm() == AuthorizationLevel.ESSENTIALSDELUXE ? "Plus" : ""));
        if (id == 27) {
            long subscriptionExpiration = Epoc.getAuthCredentials()
                    .getTimestamp();
            long now = System.currentTimeMillis();

            // An expiration that is unset, zero or already past is replaced by now, so the count
            // runs to whichever is later.
            if (subscriptionExpiration <= 0 || subscriptionExpiration <= now) {
                subscriptionExpiration = now;
            }
            long lastTimeUpdated = Epoc.getInstance().getAppPreferences().getLastUpdateDate();

            // Both timestamps are truncated to whole days before subtracting. For example, day
            // 19000 minus day 18800 gives 200.
            int outdatedDays = (int) (subscriptionExpiration
                    / DateUtils.DAY_IN_MILLIS - lastTimeUpdated
                    / DateUtils.DAY_IN_MILLIS);

            TextView caption = (TextView) dialog
                    .findViewById(R.id.outdated_info);
            Button updateButton = (Button) dialog
                    .findViewById(R.id.button_update_later);
            Button exitButton = (Button) dialog
                    .findViewById(R.id.button_update_exit);
            // A negative count is treated as 180. Below 30 the method returns at once, skipping
            // both the layout request and the super call.
            if (outdatedDays < 0) {
                outdatedDays = 180; // no device date or date in past
            }
            if (outdatedDays < 30) {
                return;
            } else if (outdatedDays >= 180
                    && Epoc.getAuthCredentials().isFreeUser()) {
                exitButton.setVisibility(View.VISIBLE);
                updateButton.setVisibility(View.GONE);
                caption.setText(Html.fromHtml(r
                        .getString(R.string.outdate180rxFree)));
                done = true;
            } else {
                exitButton.setVisibility(View.GONE);
                updateButton.setVisibility(View.VISIBLE);
                int months;
                int price;

                // Worked examples: 200 days gives an excess of 20, under 30, so 180 and 6 * 175 =
                // 1050. 250 days gives an excess of 70, rounded down to 60 and two 30-day steps,
                // so 240 and 1050 + 350 = 1400. Below 180 the values come in fixed 30-day bands.
                if (outdatedDays >= 180) {
                    int overOutdated = outdatedDays
                            - 180;
                    months = 180
                            + (overOutdated < 30 ? 0
                                    : (overOutdated / 30 * 30));
                    price = 6 * 175
                            + (overOutdated < 30 ? 0
                                    : (overOutdated / 30 * 175));
                } else if (outdatedDays >= 150) {
                    months = 150;
                    price = 900;
                } else if (outdatedDays >= 120) {
                    months = 120;
                    price = 700;
                } else if (outdatedDays >= 90) {
                    months = 90;
                    price = 500;
                } else if (outdatedDays >= 60) {
                    months = 60;
                    price = 350;
                } else if (outdatedDays >= 30) {
                    months = 30;
                    price = 175;
                } else {
                    // Should never happen
                    months = 0;
                    price = 0;
                }
                caption.setText(Html.fromHtml(String.format(
                        r.getString(R.string.outdate), months, price)));
            }

            Window _w = dialog.getWindow();
            View contentView = _w.getDecorView();
            contentView.requestLayout();
            done = true;
        }
        // Dialogs this method did not fully handle, including 58, also go to the base
        // implementation.
        if (!done) {
            super.onPrepareDialog(id, dialog);
        }
    }

    /**
     * Opens the DocAlert list once a day if there are unread DocAlerts.
     */
    private boolean launchDocAlertIfNeeded() {
        boolean bDacalled = false;
        Calendar today = Calendar.getInstance();
        today.setTimeInMillis(System.currentTimeMillis());

        long lastLaunch = Epoc.getInstance().getAppPreferences().getLastNotificationLaunchDate();
        boolean rightNow = false;
        // Stored values 0 and 1 both count as never launched.
        if (lastLaunch == 0 || lastLaunch == 1) {
            // first time
            EpocLogger
                    .info("HomeTileViewActivity",
                            "DocAlert notification has never been launched, will launch it now [if there is/are any unread DA(s).]");
            rightNow = true;
        } else {
            Calendar diff = Calendar.getInstance();
            diff.setTimeInMillis(lastLaunch);
            int day = diff.get(Calendar.DAY_OF_YEAR);
            // Only the day of year is compared, so a launch on the same day-of-year in another
            // year counts as today.
            if (today.get(Calendar.DAY_OF_YEAR) == day) {
                rightNow = false;
            } else {
                EpocLogger
                        .info("HomeTileViewActivity",
                                "DocAlert notification has not been launched today, let's launch it [if there is/are any unread DA(s).]");
                rightNow = true;
            }
        }
        // The launch time and first-launch flag are recorded only when the list actually opens,
        // which requires at least one visible alert.
        if (rightNow && Epoc.getInstance().getDocAlertManager().getVisibleAlertCount() > 0) {
            // Save now as last DA notification launch
            Epoc.getInstance().getAppPreferences().setLastNotificationLaunchDate(System.currentTimeMillis());
            Epoc.getInstance().getAppPreferences().setDaFirstLaunchOfTheDay(true);
            openUri2("epoc://dav2/list?home_layout=tile&da_view_src=curtain");
            bDacalled = true;
        }
        return bDacalled;
    }

    public void onDocAlertMsgTitleClick(View headlineView) {
        // Ignore the click while the Home Screen Message is showing
        if (hsmAdView != null
                && hsmHeadlineState == DialogActivity.HsmState.HSM_HEADLINE_SHOWING) {
            EpocLogger
                    .info(this,
                            "DocAlert Banner click has been disabled because Home Screen Message is showing AD...");
        }

        else if (headlineView instanceof ViewPager2) {
            if (notificationAdapter.getItemCount() == 0) {
                return;
            }
            DocAlert da = notificationAdapter.getDocAlert(notificationIndex);
            if (da == null) {
                return;
            }
            String id = da.getId2();
            if (id == null || id.length() <= 0) {
                return;
            }

            String sAddress = "epoc://dav2/detail/" + id
                    + "?home_layout=tile&da_view_src=carousel&experiment=control";
            NewsMessagesDetailActivity.setSelectedIndex(NotificationManager2.getInstance().indexOf(id));
            openUri2(sAddress);
            TrackerRegistry.trackEvent("Notifications - DocAlert - Carousel - Select", da.buildAnalyticsParams("taxo499.0"));
        }
    }

    @Override
    public void setCloseEnabled(boolean dismiss) {
        // Callback from the HSM ad view layout, mapped onto the button logic.
        setHsmActive(dismiss);
    }

    @Override
    public void setVisible(boolean visible) {
        // Activity also declares setVisible(boolean), so this override replaces it for the whole
        // activity and toggles the HSM layers instead.
        setHsmVisible(visible);
    }

    @Override
    public boolean onKeyDown(int code, KeyEvent event) {

        // Once an ad view exists, volume keys pass through. Back is swallowed when the ad view
        // reports dismissed. While the headline shows, any other key closes it, restores the
        // button and is consumed.
        if (hsmAdView != null) {
            if (code == KeyEvent.KEYCODE_VOLUME_DOWN
                    || code == KeyEvent.KEYCODE_VOLUME_UP) {
                return super.onKeyDown(code, event);
            } else {
                boolean dismissed = hsmAdView.isDismissed();
                if (code == KeyEvent.KEYCODE_BACK && dismissed == true) {
                    return true;
                }
                if (hsmHeadlineState == DialogActivity.HsmState.HSM_HEADLINE_SHOWING) {
                    hsmHeadlineState = DialogActivity.HsmState.HSM_HEADLINE_CLOSED;
                    setHsmActive(true);
                    setHsmVisible(false);
                    return true;
                }
            }
        }
        return super.onKeyDown(code, event);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (searchView != null) {
            searchView.refreshDropDown();
        }
    }

    private boolean isEmptyAdCampaign(String responseBuilder) {

        boolean toasty = false;
        // Side effect: an empty campaign also opens the DocAlert list if due, or else clears the
        // first-launch-of-the-day flag. The check is skipped entirely when the rebrand UX is on.
        if(responseBuilder.contains(emptyGifMarker) && !FeatureGates.isRebrandUxEnabled(Epoc.getInstance().getFeatureConfig())) {
            toasty = true;
            EpocLogger
                    .error(this,
                            "Home Screen Message ad server returns invalid campaigne with 'empty.gif'");

            boolean launchDocAlert = launchDocAlertIfNeeded();
            if (launchDocAlert == false) {
                Epoc.getInstance().getAppPreferences().setDaFirstLaunchOfTheDay(false);
            }
        }
        return toasty;
    }

    private boolean launchDaSync() {
        boolean result = false;
        if (Constants.NetworkInfo.isConnected()) {
            if (!DataUpdateManager.isProcessingSync()) {
                // Only sync on the first launch of the day

                Calendar today = Calendar.getInstance();
                today.setTimeInMillis(System.currentTimeMillis());

                long lastSuccess = Epoc.getInstance().getAppPreferences().getLastDAUpdateDate();
                boolean bLaunchNow = false;
                // An unset last DocAlert update (0) counts as due. Otherwise only the day of year
                // is compared, as in launchDocAlertIfNeeded.
                if (lastSuccess == 0) {
                    bLaunchNow = true;
                } else {
                    Calendar diff = Calendar.getInstance();
                    diff.setTimeInMillis(lastSuccess);
                    int day = diff.get(Calendar.DAY_OF_YEAR);
                    if (today.get(Calendar.DAY_OF_YEAR) != day)
                        bLaunchNow = true;
                }

                if (bLaunchNow) {
                    EpocLogger.debug("HomeTileViewActivity",
                            "Launch DA Sync thread");
                    Runnable runnable = new Runnable() {
                        @Override
                        public void run() {
                            // The thread prepares a Looper before requesting the sync, so the sync
                            // manager can use handlers on this thread. Looper.loop then keeps the
                            // thread alive. The running-sync check is repeated because time passes
                            // between scheduling and running.
                            if (DataUpdateManager.isProcessingSync() == false) {
                                Looper.prepare();
                                DocAlertSyncManager.getInstance().requestSync();
                                Looper.loop();
                            }
                        }
                    };
                    new Thread(runnable).start();
                    // True means a sync thread was started, not that the sync succeeded.
                    result = true;
                }
            }
        }
        return result;
    }

    private boolean showDailyPromptIfNeeded() {

        if (Constants.NetworkInfo.isConnected()) {
            if (!DataUpdateManager.isProcessingSync()) {
                // Only prompt on the first launch of the day

                Calendar today = Calendar.getInstance();
                today.setTimeInMillis(System.currentTimeMillis());

                // Same daily rule as launchDaSync, but keyed on the last update date.
                long lastnotified = Epoc.getInstance().getAppPreferences().getLastUpdateDate();
                boolean bLaunchNow = false;
                if (lastnotified == 0) {
                    bLaunchNow = true;
                } else {
                    Calendar diff = Calendar.getInstance();
                    diff.setTimeInMillis(lastnotified);
                    int day = diff.get(Calendar.DAY_OF_YEAR);
                    if (today.get(Calendar.DAY_OF_YEAR) != day)
                        bLaunchNow = true;
                }

                if (bLaunchNow) {
                    // Returns true only when dialog 101 was requested.
                    showDialogSafely(101);
                    return true;
                }
            }
        }
        return false;
    }

    private void cleanupHsmSettings() {
        AppPreferences prefs = Epoc.getInstance().getAppPreferences();
        // The log line is written only when at least one of the two keys was actually present.
        boolean removedHasMessage = prefs.removeSetting("HasHomeScreenMessageToShow");
        boolean removedLaunchTime = prefs.removeSetting("LastHomeScreenMessageLaunchTimeInMilliSeconds");
        if (removedHasMessage || removedLaunchTime) {
            EpocLogger.info(this, "Cleanning up HSM settings from previous run for FREE SUBSCRIPTION USER");
        }
        // The button is removed from the front of the action bar even when neither setting
        // existed.
        removeHsmFromActionBar(actionBar, true);
    }

    private void layoutScreens() {
        if (homeFlingView != null) {
            adjustScreenMetrics();
        }
    }

    private void adjustScreenMetrics() {
        if (homeFlingView != null) {
            DisplayMetrics metrics = DisplayUtils.getDisplayMetrics(this);
            // The grid decides how many tiles fit on a screen; tilesPerScreen takes that value for
            // all later index math.
            tilesPerScreen = homeFlingView.configureGrid(metrics);
            if (metrics.heightPixels > 1000) {
                View indicatorParent = (View) findViewById(R.id.screen_indicators_frame).getParent();
                double density = Epoc.getAppContext().getResources().getDisplayMetrics().density;
                // Screens over 1000 px tall get a full-width indicator row whose height is 100 ×
                // scale. Scale is the density when it is 1.0 or less, and 1.0 above that: density
                // 0.75 gives 75 px, while density 3 gives 100 px.
                double scale = !(density <= 1.0) ? 1.0 : density;
                indicatorParent.setLayoutParams(new LinearLayout.LayoutParams(metrics.widthPixels, (int) (scale * 100.0)));
            }
        }
    }

    /*
     * Essentials users missing some eligible content get a periodic reminder
     * to update.
     */
    private void promptEssentialsSync() {
        // Skipped while a background sync exists or when the user turned update alerts off.
        if (DataUpdateManager.getBackgroundedSyncManager() != null) {
            return;
        }
        if (!Epoc.getInstance().getAppPreferences().getUpdateAlertEnabled()) {
            return;
        }
        String[] eligibleProducts = AuthorizationLevel.ESSENTIALS.getEligibleProducts();
        boolean missingContent = false;
        for (String product : eligibleProducts) {
            if (Epoc.getAuthCredentials().isEnvAllowed(product)) {
                String version = Epoc.getInstance().getSettings().getTableListVersion(product);
                // Content counts as missing when any allowed eligible product has an empty
                // table-list version or the version "0".
                if (TextUtils.isEmpty(version) || version.equals("0")) {
                    missingContent = true;
                    break;
                }
            }
        }
        if (missingContent) {
            String configValue = new JsonConfigDiscoveryData()
                    .get("AppConfig", "UpgradeSyncReminderIntervalInNumberOfLaunches", "5");
            int interval;
            try {
                // The interval comes from remote config with a default of "5". Unparseable or
                // non-positive values fall back to 5.
                interval = Integer.valueOf(configValue);
            } catch (Exception e) {
                EpocLogger.error(e);
                interval = 5;
            }
            if (interval <= 0) {
                interval = 5;
            }
            long launches = Epoc.getInstance().getAppPreferences().getLaunchCount() >= 0L
                    ? Epoc.getInstance().getAppPreferences().getLaunchCount() : 1L;
            // The reminder shows when it has never been displayed, or when the launch count is a
            // multiple of the interval. With interval 5, launch 10 prompts and launch 12 does not.
            // A negative count is treated as 1.
            if (!Epoc.getInstance().getAppPreferences().getUpdateAlertFirstDisplayed() || launches % interval == 0L) {
                EpocLogger.info("HomeTileViewActivity",
                        "User has Essentials subscription but does not have all the eligible clinical content, prompt user to update.");
                // Passes 0, 1 and 68 to scheduleScrollTo; 68 is also the dialog id whose creation
                // shows the update popup.
                homeFlingView.scheduleScrollTo(0, 1, 68);
            }
        }
    }

    private List<BasicNameValuePair> buildHsmParams() {
        return AgileMessageService.buildParams(hsmButton != null ? "HomeScreenIcon" : "HomeScreen");
    }

    /**
     * Known URIs map to fixed codes; anything else goes to AppCodeMapper.
     */
    private String getSelectCode(String uri) {
        if (uri.equals("epoc://screen/settings")) {
            return "prefs";
        }
        if (uri.equals("epoc://update")) {
            return "updates";
        }
        if (uri.equals("epoc://upgrade")) {
            return "upgradeoptions";
        }
        if (uri.equals("epoc://help")) {
            return "help";
        }
        if (uri.equals("favorites")) {
            return "monos";
        }
        if (uri.equals("epoc://screen/account")) {
            return "myacct";
        }
        if (uri.equals("epoc://feedback")) {
            return "feedback";
        }
        if (uri.equals("epoc://screen/history")) {
            return "history";
        }
        if (uri.equals("epoc://about")) {
            return "about";
        }
        if (uri.equals("epoc://about/athenahealth")) {
            return "athenahealth";
        }
        if (uri.equals("epoc://dav2/list")) {
            return "DALT";
        }
        return AppCodeMapper.mapAppToCode(uri);
    }

    private String getViewCategory(String uri) {
        if (uri.equals("epoc://calc")) {
            return "tools";
        }
        if (uri.startsWith("epoc://calc") || uri.equals("favorites")) {
            return "favorites";
        }
        if (uri.equals("epoc://rx/list/class") || uri.equals("epoc://rx/interactions")
                || uri.equals("epoc://rx/pillid") || uri.equals("epoc://dav2/list") || uri.equals("epoc://id/list")
                || uri.equals("epoc://dx/list") || uri.equals("epoc://lab/list")
                || uri.equals("epoc://tables/categories") || uri.equals("epoc://calc") || uri.equals("epoc://icd9")
                || uri.equals("epoc://icd10") || uri.equals("epoc://cpt") || uri.equals("epoc://dictionary")
                || uri.equals("epoc://ddx/demographics") || uri.equals("epoc://covid-19")) {
            return "tools";
        }
        if (uri.equals("epoc://update") || uri.equals("epoc://upgrade") || uri.equals("epoc://help")
                || uri.equals("epoc://prefs/formularyinfo") || uri.equals("epoc://screen/settings")
                || uri.equals("epoc://help/about") || uri.equals("epoc://feedback")
                || uri.equals("epoc://screen/history") || uri.equals("epoc://about")
                || uri.equals("epoc://about/athenahealth")) {
            return "settings";
        }
        return null;
    }

    private void checkAppUpdate() {
        // Created and started at most once, and only with the rebrand UX off and in-app updates
        // enabled.
        if (!FeatureGates.isRebrandUxEnabled(Epoc.getInstance().getFeatureConfig())
                && Epoc.getInstance().getFeatureConfig().isInAppUpdateEnabled() && inAppUpdateManager == null) {
            inAppUpdateManager = InAppUpdateManager.Companion.getInstance(this);
            inAppUpdateManager.start();
        }
    }

    @Override
    public NavigationItem openScreen(String uri, String source) {
        NavigationItem item = Epoc.getInstance().getNavigationManager().getNavigationItem(uri);
        // The formulary info screen is marked as opened from a tile and not for selection. Upgrade
        // gets its source suffixed with " tile", so "rx" becomes "rx tile".
        if (uri != null && uri.equals("epoc://prefs/formularyinfo")) {
            Bundle extras = item.getBundle();
            if (extras == null) {
                extras = new Bundle();
            }
            extras.putString("Source", "Tile");
            extras.putBoolean("FOR_SELECTION", false);
            item.setBundle(extras);
        } else if ("epoc://upgrade".equals(uri)) {
            Bundle extras = item.getBundle();
            if (extras == null) {
                extras = new Bundle();
            }
            extras.putString("Source", source + " tile");
            item.setBundle(extras);
        } else if (uri != null && uri.contains("epoc://dav2/list")) {
            // The home layout parameter is appended with "&" when the URI already has a query and
            // "?" otherwise, and the item is looked up again for the new URI.
            String tileUri = uri.contains("?") ? uri + "&home_layout=tile" : uri + "?home_layout=tile";
            item = Epoc.getInstance().getNavigationManager().getNavigationItem(tileUri);
        }
        navigateTo(item, source);
        return item;
    }

    public boolean navigateTo(NavigationItem item, String source) {
        canNavigateTo(item, source);
        String url = item.getUrl();
        String view = getViewCategory(url);
        String select = getSelectCode(url);
        if (view != null && select != null) {
            Epoc.getInstance().getTrackingManager().trackEvent("epoc://home?view=" + view + "&select=" + select);
            Epoc.getInstance().getSettings().setLastAppLocation(url);
            return true;
        }
        return false;
    }

    /*
    Tracks the Home Screen Message lifecycle when a response arrives from the AD server
     */
    private void trackHsmLifecycle(HttpResponse2 response, String adServerResponseBody) {
        AppPreferences prefs = Epoc.getInstance().getAppPreferences();
        DocAlertManager docAlertManager = Epoc.getInstance().getDocAlertManager();
        String inflightAbort = "";
        String timeSineActivation = "";
        if (prefs.getAppLaunchTime() != null) {
            // Time since launch and load time are reported in seconds. Load time is rounded to at
            // most three decimals, so 1234 ms reads "1.234". Inflight Abort is sent empty.
            long timeSinceActivation = System.currentTimeMillis() - prefs.getAppLaunchTime();
            timeSineActivation = String.valueOf(timeSinceActivation / 1000f);
        }
        String error = "";
        if (response.getError() != null) {
            error = response.getError().toString();
        }
        DecimalFormat df = new DecimalFormat("#.###");
        float timeInS = response.getTimeToRead() / 1000f;
        Map<String, String> params = Maps.mapOf(
                "Event ID", "taxo870.0",
                "Source", "Network");
        params.put("Load Time", df.format(timeInS));
        params.put("Time Since Activation", timeSineActivation);
        params.put("Query URL", response.getRequestURL());
        params.put("Error", error);
        params.put("Is Targeted", String.valueOf(!adServerResponseBody.contains(this.emptyGifMarker)));
        params.put("Is First Launch", String.valueOf(docAlertManager.shouldShowHsm()));
        params.put("Inflight Abort", inflightAbort);
        params.put("Is Paid User", String.valueOf(Epoc.getAuthCredentials().isPaidUser()));
        params.put("Query Params", String.valueOf(response.getRequestQueryParams()));

        TrackerRegistry.trackEvent("Home Screen Message - Home Screen Message - Lifecycle",
                params);
    }

    private void trackHomeViewEvent(boolean hsmVisible) {
        boolean carouselVisible =  notificationPager != null && notificationPager.getVisibility() == View.VISIBLE;
        // The carousel is reported actionable only when the home screen is and the pager is
        // visible.
        boolean carouselIsVisible = hsmVisible && carouselVisible;

        Map<String, String> params = Maps.mapOf("Event ID", "taxo98.0",
                "Homepage Actionable", BooleanFormatter.toDisplayString(hsmVisible),
                "Carousel Actionable", BooleanFormatter.toDisplayString(carouselIsVisible));

        TrackerRegistry.trackEvent("Application - Lifecycle - Homescreen - View", params);
    }

    /*
     Tracks the click of a home screen tile
     */
    private void trackTileClick(String tileName) {
        String eventId = "";
        String eventName = "";
        // Titles are compared with localized string resources. A title matching none of them
        // returns without sending an event.
        if (tileName.equals(this.getString(R.string.pmh_about))) {
            eventId = "taxo30.0";
            eventName = "About - Tile - Click";
        }
        else if (tileName.equals(this.getString(R.string.pmh_altmeds))) {
            eventId = "taxo44.0";
            eventName = "Alt Meds - Tile - Click";
        }
        else if (tileName.equals(this.getString(R.string.pmh_calculators))) {
            eventId = "taxo48.0";
            eventName = "Calculators - Tile - Click";
        }
        else if (tileName.equals(this.getString(R.string.pmh_cpt))) {
            eventId = "taxo46.0";
            eventName = "CPT - Tile - Click";
        }
        else if (tileName.equals(this.getString(R.string.pmh_diseases))) {
            eventId = "taxo40.0";
            eventName = "Diseases - Tile - Click";
        }
        else if (tileName.equals(this.getString(R.string.pmh_drugs))) {
            eventId = "taxo21.1";
            eventName = "Drugs - Tile - Click";
        }
        else if (tileName.equals(this.getString(R.string.pmh_favorites))) {
            eventId = "taxo52.0";
            eventName = "Favorites - Tile - Click";
        }
        else if (tileName.equals(this.getString(R.string.pmh_feedback))) {
            eventId = "taxo32.0";
            eventName = "Feedback - Tile - Click";
        }
        else if (tileName.equals(this.getString(R.string.pmh_formulary))) {
            eventId = "taxo33.0";
            eventName = "Formulary - Tile - Click";
        }
        else if (tileName.equals(this.getString(R.string.pmh_guidelines))) {
            eventId = "taxo38.0";
            eventName = "Guidelines - Tile - Click";
        }
        else if (tileName.equals(this.getString(R.string.pmh_help))) {
            eventId = "taxo29.0";
            eventName = "Help - Tile - Click";
        }
        else if (tileName.equals(this.getString(R.string.pmh_history))) {
            eventId = "taxo57.0";
            eventName = "History - Tile - Click";
        }
        else if (tileName.equals(this.getString(R.string.pmh_icd10))) {
            eventId = "taxo37.0";
            eventName = "ICD10 - Tile - Click";
        }
        else if (tileName.equals(this.getString(R.string.pmh_id))) {
            eventId = "taxo47.0";
            eventName = "ID Tx Selector - Tile - Click";
        }
        else if (tileName.equals(this.getString(R.string.pmh_ic))) {
            eventId = "taxo35.0";
            eventName = "Interaction Check - Tile - Click";
        }
        else if (tileName.equals(this.getString(R.string.pmh_labs))) {
            eventId = "taxo45.0";
            eventName = "Labs - Tile - Click";
        }
        else if (tileName.equals(this.getString(R.string.pmh_notifications))) {
            eventId = "taxo41.0";
            eventName = "Notifications - Tile - Click";
        }
        else if (tileName.equals(this.getString(R.string.pmh_picture_quiz))) {
            eventId = "taxo50.0";
            eventName = "Picture Quiz - Tile - Click";
        }
        else if (tileName.equals(this.getString(R.string.pmh_pill_id))) {
            eventId = "taxo36.0";
            eventName = "Pill ID - Tile - Click";
        }
        else if (tileName.equals(this.getString(R.string.pmh_settings))) {
            eventId = "taxo54.0";
            eventName = "Settings - Tile - Click";
        }
        else if (tileName.equals(this.getString(R.string.pmh_tables))) {
            eventId = "taxo51.0";
            eventName = "Tables - Tile - Click";
        }
        else if (tileName.equals(this.getString(R.string.pmh_updates))) {
            eventId = "taxo28.0";
            eventName = "Content Updates - Tile - Click";
        }
        else if (tileName.equals(this.getString(R.string.pmh_covid))) {
            eventId = "taxo500.0";
            eventName = "COVID-19 - Tile - Click";
        }
        else if (tileName.equals(this.getString(R.string.cme_layout_title))) {
            eventId = "taxo832.0";
            eventName = "CME - Tile - Click";
        }
        else if (tileName.equals(this.getString(R.string.ref_title_bugs))) {
            eventId = "taxo43.0";
            eventName = "Bugs and Drugs - Tile - Click";
        }

        if(eventName.isEmpty()) {
            return;
        }
        Map<String, String> params = Maps.mapOf("Event ID", eventId, "Referral", "Homescreen");
        // The notifications tile sends no Referral, and the CME tile replaces it with Source.
        if(eventName.equals("Notifications - Tile - Click")) {
            params = Maps.mapOf("Event ID", eventId);
        }
        // the CME tile reports its own click source
        if(eventName.equals("CME - Tile - Click")) {
            params = Maps.mapOf("Event ID", eventId, "Source", "CME Tile");
        }
        TrackerRegistry.trackEvent(eventName, params);
    }
    /*
    When user clicks the Formulary tile we mark it viewed
     */
    private void markFormularyViewed(String title) {
        // The title is compared against the literal "Formulary", not a string resource.
        if (title.equals("Formulary")) {
            SharedPreferences prefs = Epoc.getInstance().getAppPreferences().getSettings();
            if (prefs != null) {
                prefs.edit().putBoolean("FORMULARY_TILE_VIEWED", true).apply();
            }
        }

    }
    private void sendMonthlySnapshot() {
        // log a snapshot of what's in Favorites
        ArrayList<NavigationItem> monothols = null;
        if (Epoc.getInstance().getAppPreferences() != null) {
            monothols = Epoc.getInstance().getAppPreferences()
                    .getFavorites();
        }
        if (monothols == null)
            return;
        String track_uri = "epoc://home?view=favorites&action=snapshot";
        // The URI lists the favorites count and one id per favorite, then the monograph count.
        // Per-category counts are added only when monographs exist and the favorites screen is not
        // an upsell.
        if (monothols.size() > 0) {
            track_uri += "&numitems=" + monothols.size();
        }
        for (NavigationItem item : monothols) {
            track_uri += "&id=" + AppCodeMapper.mapAppToCode(item.getUrl());
        }
        int favsCount = Epoc.getInstance().getSettings()
                .getFavoritesMonographs().size();
        track_uri += "&nummonos=" + favsCount;

        NavigationItem favz = Epoc.getInstance().getNavigationManager()
                .getNavigationItem("epoc://screen/favorites");
        if (!Epoc.getInstance().getSettings().getFavoritesMonographs().isEmpty()
                && !Epoc.getAuthCredentials().isUpsell(favz)) {
            int rxCount = 0;
            int dxCount = 0;
            int idCount = 0;
            int labCount = 0;
            int tableCount = 0;
            for (int j = 0; j < favsCount; j++) {
                BaseNavigation tempMono = Epoc
                        .getInstance().getSettings().getFavoritesMonographs()
                        .get(j);
                if (tempMono.getCategory().equals("rx")) {
                    rxCount = rxCount + 1;
                } else if (tempMono.getCategory().equals("dx")) {
                    dxCount = dxCount + 1;
                } else if (tempMono.getCategory().equals("id")) {
                    idCount = idCount + 1;
                } else if (tempMono.getCategory().equals("lab")) {
                    labCount = labCount + 1;
                } else if (tempMono.getCategory().equals("tables")) {
                    tableCount = tableCount + 1;
                }
            }
            track_uri += "&numrxmonos=" + rxCount;
            track_uri += "&numdxmonos=" + dxCount;
            track_uri += "&numidmonos=" + idCount;
            track_uri += "&numlabmonos=" + labCount;
            track_uri += "&numtblmonos=" + tableCount;
        }
        /*
         * Get the last month tracked back to make sure that favs monthly
         * comes up only once per month
         */
        int lastTrackedBackMonth = Epoc.getInstance().getAppPreferences()
                .getFavoritesLastMonthTracked();
        Calendar today = Calendar.getInstance();
        int currentMonth = today.get(Calendar.MONTH);
        int currentDay = today.get(Calendar.DATE);

        EpocLogger.debug("LAST: " + lastTrackedBackMonth + " NOW: "
                + currentMonth + " DAY: " + currentDay);
        // Sent only on the 1st of a month not yet tracked. For example, if the last tracked month
        // is 3 and today is month 4, day 1, it is sent and recorded. A month with no launch on the
        // 1st sends nothing.
        if (lastTrackedBackMonth == -1
                || lastTrackedBackMonth != currentMonth) {
            if (currentDay == 1) {
                Epoc.getInstance().getTrackingManager()
                        .trackEvent(track_uri);
                Epoc.getInstance().getAppPreferences()
                        .recordFavoritesLastMonthTracked();
            }
        }
    }

    public EpocAutoCompleteTextView getSearchView() {
        return searchView;
    }

    public HomeTileGridViewsContainer getGridContainer(int index) {
        if (homeFlingView != null) {
            int childCount = homeFlingView.getChildCount();
            for (int i = 0; i < childCount; i++) {
                View child = homeFlingView.getChildAt(i);
                if (child instanceof HomeTileGridViewsContainer) {
                    // Returns the child at index only when that child is a grid container;
                    // otherwise null.
                    if (i == index)
                        return (HomeTileGridViewsContainer) child;
                }
            }
        }
        return null;
    }

    BroadcastReceiver badgeReceiver;

     @Override
     protected void onUserLeaveHint() {
     super.onUserLeaveHint();
     }

    private void showUpdatePopup() {
        // The popup is built only when none exists; later calls find updatePopup already set and
        // do nothing. The background drawable lets the focusable popup close on outside touches.
        if (updatePopup == null) {
            View layout = getLayoutInflater().inflate(
                    R.layout.update_content, null);
            updatePopup = new PopupWindow(this);
            updatePopup.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
            updatePopup.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
            updatePopup.setContentView(layout);
            updatePopup.setFocusable(true);
            updatePopup.setBackgroundDrawable(new BitmapDrawable());

            TextView remindLater = (TextView) layout.findViewById(R.id.remind);

            remindLater.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    updatePopup.dismiss();
                }
            });

            TextView dontShow = (TextView) layout.findViewById(R.id.dontshow);
            dontShow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Epoc.getInstance().getAppPreferences()
                            .setUpdateAlertEnabled(false);
                    updatePopup.dismiss();
                }
            });

            // Showing is posted to the first tile's view so it runs after layout, when that view
            // can serve as the anchor.
            tileViews[0].getView().post(() -> showUpdatePopupAnchored());
        }
    }

    PopupWindow updatePopup = null;

    private void showUpdatePopupAnchored() {
        AppPreferences apps_prefs = Epoc.getInstance().getAppPreferences();
        // Marks the update alert as displayed; promptEssentialsSync checks this flag before
        // prompting again.
        apps_prefs.markUpdateAlertFirstDisplayed();
        updatePopup.showAsDropDown(tileViews[0].getView());
    }
}
