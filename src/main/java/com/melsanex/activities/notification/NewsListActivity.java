/*
 * Shows the notification list in a drag-to-refresh list and reports which entries the user saw,
 * clicked or received. initActionBar builds the adapter and wires three callbacks: pull-down
 * refresh, scrolling, and the idle timer. Each scroll calls updateDisplayCount, which turns the
 * on-screen rows into adapter indices. It adds those indices to displayedRowIndices and feeds
 * pruneVisible and trackVisibleItems, which time each row and call trackDocAlertAt once a row has
 * stayed on screen for a second. onExtrasLoaded resets the per-resume counters, onPause reports
 * displayedRowIndices, and handleBroadcastAction reloads the adapter when sync broadcasts arrive.
 */
package com.melsanex.activities.notification;

import android.app.Activity;
import androidx.lifecycle.ViewModelProviders;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import androidx.appcompat.app.ActionBar;
import android.view.Menu;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.melsanex.Epoc;
import com.melsanex.R;
import com.melsanex.activities.BaseActivity;
import com.melsanex.activities.search.SearchActivity;
import com.melsanex.analytics3.TrackerRegistry;
import com.melsanex.cl.CLConstants;
import com.melsanex.core.Settings;
import com.melsanex.data.adapters.DocAlertListAdapter;
import com.melsanex.monograph3.ContentRequest;
import com.melsanex.monograph3.DocAlert;
import com.melsanex.logging.EpocLogger;
import com.melsanex.livedata.viewmodel.ViewModelFactory;
import com.melsanex.util.Maps;
import com.melsanex.util.AppBadger;
import com.melsanex.util.notification.NotificationCommonLoggingDav2;
import com.melsanex.widget.dragrefresh.DragRefreshListView;

import dagger.android.AndroidInjection;
import dagger.android.DispatchingAndroidInjector;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.inject.Inject;

public class NewsListActivity extends BaseActivity implements AdapterView.OnItemClickListener {

    /**
     * Log tag passed to every EpocLogger call in this activity.
     */
    private static String TAG = "NewsListActivity";

    /**
     * Created in initActionBar; list positions here include header rows, so code that reads
     * positions from it subtracts a header offset before indexing the adapter.
     */
    private DragRefreshListView listView;
    @Inject ViewModelFactory viewModelFactory;
    /**
     * Backs the list; every index kept in this class is an adapter index, read through
     * adapter.getItem and cast to DocAlert.
     */
    private DocAlertListAdapter adapter;
    /**
     * First adapter index of the last range added to displayedRowIndices; -1 forces the next
     * updateDisplayCount to add its range.
     */
    int lastStart = -1;
    /**
     * Adapter indices seen on screen since the last onExtrasLoaded; read by the second-scroll
     * tracking pass and by reportDisplayedRows on pause.
     */
    private HashSet<Integer> displayedRowIndices;
    /**
     * Set by onItemClick so repeated taps open one detail screen; cleared again in onExtrasLoaded
     * or when a sync blocks the click.
     */
    public boolean itemClickLocked = false;
    /**
     * Counts onScroll callbacks since the last reset; the value 2 triggers the one-time
     * show-tracking pass.
     */
    int scrollEvents = 0;
    /**
     * Maps an adapter index to the time it was first seen in its current stretch on screen;
     * entries are dropped by pruneVisible once the row leaves the visible range.
     */
    private Map<Integer, Date> visibleSince;
    /**
     * Adapter count before and after a pull-down refresh; their difference is the number of new
     * rows, which are assumed to sit at the top.
     */
    private int previousCount = 0;
    private int currentCount = 0;

    private NewsListActivityViewModel viewModel;

    /**
     * Visible range from the previous updateDisplayCount; both stay -1 until the first call, so
     * timing starts only on the second call.
     */
    private  int previousFirst = -1;
    private  int previousLast = -1;
    /**
     * Indices already reported by timed scroll tracking; onExtrasLoaded does not clear it, so a
     * row is reported at most once per instance.
     */
    private Set<Integer> trackedIndices;
    /**
     * Set once, to one past the last row visible on the first measured display; rows below it are
     * left to the second-scroll pass and skipped by the timers.
     */
    private int minTrackedIndex = -1;

    @Inject DispatchingAndroidInjector<Activity> androidInjector;

    public NewsListActivity() {
        super(true);
    }

    /**
     * Builds the whole screen: layout, adapter, refresh and scroll callbacks, plus an initial
     * anchor tracking event that lists every loaded item.
     */
    @Override
    protected void initActionBar(Bundle bundle) {

        EpocLogger.debug(TAG, "createActivity() fired.");

        super.initActionBar(bundle);
        setContentView(R.layout.da_news_list_view);


        trackedIndices = new HashSet<>();

        listView = findViewById(R.id.da_list);

        // Clear current DocAlert data from memory
        NotificationManager2.getInstance().reset();

        // Records when the list was opened in the shared settings.
        Epoc.getInstance().getSettings().setNewsListOpenedTime(System.currentTimeMillis());

        // Built after NotificationManager2 is reset, so the adapter reads notification data only
        // after the reset.
        adapter = new DocAlertListAdapter(this, listView);
        listView.setAdapter(adapter);
        displayedRowIndices = new HashSet<>();

        listView.setOnItemClickListener(this);

        visibleSince = new HashMap<>();

        // The update task brackets a pull-down sync: onUpdateStart saves the row count, and
        // onUpdateFinish compares it with the new count.
        listView.setOnUpdateTask(new DragRefreshListView.UpdateTask() {

            @Override
            public void onUpdateStart() {

                // Tracking call for "Pull down to refresh" the list
                NotificationCommonLoggingDav2.getInstance().trackSelectedControlDav2(getAnalyticsView(), CLConstants.CLControl.LoadMessages,
                        new Object[]{CLConstants.CLService.NewsContentService, "service"});
                EpocLogger.debug(TAG, "UPDATE START " + adapter.getCount());
                // Saved so onUpdateFinish can tell how many rows the sync added.
                previousCount = adapter.getCount();

                TrackerRegistry.trackEvent("Notifications - Refresh - Drag", Maps.mapOf("Event ID", "taxo61.0"));
            }

            @Override
            public void onUpdateFinish() {

                EpocLogger.debug(TAG, "Update UI triggered");
                // listView can be null if the callback fires after teardown; the broadcast and
                // tracking below still run.
                if (listView != null) {
                    listView.onRefreshComplete();
                }
                // The same action is handled in handleBroadcastAction, which refreshes the adapter and
                // skips the second refresh for "dav2" data.
                Intent intent = new Intent("com.melsanex.intent.action.dav2.CLOSE_UP_DAV2_HEADER_VIEW");
                intent.putExtra("env", "dav2");
                Epoc.getAppContext().sendBroadcast(intent);

                // Tracking call for sponsored messages received via pull-down sync
                currentCount = adapter.getCount();

                // Only new rows are tracked, taken as the first N adapter items. Example:
                // previousCount 5 and currentCount 8 give i = 0, 1, 2.
                if (currentCount > previousCount) {
                    for (int i = 0; (i < (currentCount-previousCount)); i++) {
                        DocAlert docAlert = (DocAlert) adapter.getItem(i);
                        // Only DocAlert-channel items that carry a view URL get a request; other
                        // new rows are skipped without logging.
                        if (docAlert.getDocAlert().isDocAlertChannel() && docAlert.getDocAlert().getNotificationViewUrl() != null) {
                            EpocLogger.debug(TAG, "Tracking for New docAlert received by PULL-DOWN: " + docAlert.getScheduleId());

                            String showTrackingUrl = docAlert.getDocAlert().getNotificationViewUrl();

                            if (Epoc.getInstance().getAuthPermissionManager().isCrossixURLUpdateBeta()) {
                                // In this path each new item draws its own cache buster, whereas
                                // the scroll pass draws one for the whole batch.
                                int cacheBuster = viewModel.nextCacheBuster();
                                String idfa = viewModel.getIdfa();
                                showTrackingUrl = viewModel.replacePlaceholders(docAlert.getDocAlert().getNotificationViewUrl(), cacheBuster, idfa);
                            }

                            ContentRequest simpleRequest = new ContentRequest(2, showTrackingUrl, docAlert.getDocAlert());

                            Epoc.getInstance().getRequestQueue().enqueue(simpleRequest);

                        }
                    }
                }
                // The baseline moves to the new count, so the next refresh counts only rows added
                // after this one.
                previousCount = currentCount;
                currentCount = 0;
            }
        });

        // Pull-up refresh is not used.
        listView.setOnPullUpUpdateTask(new DragRefreshListView.PullUpUpdateTask() {

            @Override
            public void onUpdateStart() {
            }

            @Override
            public void onUpdateFinish() {
            }
        });

        // onScroll drives both the one-time show tracking and the timed visibility tracking;
        // onScrollStateChanged adds a delayed recheck.
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {

            @Override
            public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

                // The counter goes up before updateDisplayCount, so on the second callback
                // displayedRowIndices already holds the rows the first two callbacks measured.
                scrollEvents++;
                updateDisplayCount();

                // Show tracking for the rows in displayedRowIndices runs exactly once per resume,
                // on the second onScroll callback; onExtrasLoaded resets the counter to
                // zero.
                if (scrollEvents == 2) {
                    // Drawn once so every request in this pass shares the same cache buster and
                    // identifier.
                    int cacheBuster = viewModel.nextCacheBuster();
                    String idfa = viewModel.getIdfa();
                    // HashSet iteration has no fixed order, so requests are queued in no
                    // particular row order.
                    for (int rowIndex : displayedRowIndices) {

                        try {

                            // An index can outlive its row when the adapter shrinks; the catch
                            // below skips that index and the loop goes on with the rest.
                            DocAlert docAlert = (DocAlert) adapter.getItem(rowIndex);

                            if (docAlert.getDocAlert().isDocAlertChannel()) {

                                // Tracking call (DocAlert View) for sponsored messages
                                TrackerRegistry.trackEvent("Notification - DocAlert -  DocAlert Headline - View", docAlert.buildAnalyticsParams("taxo508.0"));

                                // On the first launch of the day the first-launch URL is sent
                                // instead of the view URL; each item gets at most one of the two
                                // requests in this pass.
                                if (!Epoc.getInstance().getSettings().getDAFirstLaunchOfTheDay()) {
                                    if (docAlert.getDocAlert().getNotificationViewUrl() != null) {
                                        EpocLogger.debug(TAG, "Tracking for DocAlert: " + docAlert.getScheduleId());
                                        String showTrackingUrl = docAlert.getDocAlert().getNotificationViewUrl();
                                        if (Epoc.getInstance().getAuthPermissionManager().isCrossixURLUpdateBeta()) {
                                            showTrackingUrl = viewModel.replacePlaceholders(docAlert.getDocAlert().getNotificationViewUrl(), cacheBuster, idfa);
                                        }

                                        ContentRequest simpleRequest = new ContentRequest(2, showTrackingUrl, docAlert.getDocAlert());

                                        Epoc.getInstance().getRequestQueue().enqueue(simpleRequest);
                                    }
                                }
                                else if (Epoc.getInstance().getSettings().getDAFirstLaunchOfTheDay()) {

                                    // Tracking call for the first launch
                                    if (docAlert.getDocAlert().getNotificationFirstLaunchUrl() != null) {
                                        EpocLogger.debug(TAG, "Tracking for DocAlert for first launch: " + docAlert.getScheduleId());
                                        String showTrackingUrl = docAlert.getDocAlert().getNotificationFirstLaunchUrl();
                                        if (Epoc.getInstance().getAuthPermissionManager().isCrossixURLUpdateBeta()) {
                                            showTrackingUrl = viewModel.replacePlaceholders(docAlert.getDocAlert().getNotificationFirstLaunchUrl(), cacheBuster, idfa);
                                        }
                                        ContentRequest simpleRequest = new ContentRequest(3, showTrackingUrl, docAlert.getDocAlert());

                                        Epoc.getInstance().getRequestQueue().enqueue(simpleRequest);
                                    }
                                }
                            }
                        }

                        catch(IndexOutOfBoundsException e) {
                            // Logged and swallowed so one stale index does not stop tracking for
                            // the other rows.
                            EpocLogger.error(TAG, "DocAlert IndexOutOfBoundsException: please fix displayedRowIndices");
                        }
                    }

                    // Cleared after the whole batch, so every row in this pass was treated as
                    // first launch; later passes send view URLs.
                    if (Epoc.getInstance().getSettings().getDAFirstLaunchOfTheDay()){
                        Epoc.getInstance().getSettings().setDAFirstLaunchOfTheDay(false);
                    }
                }
            }

            @Override
            public void onScrollStateChanged(AbsListView absListView, int scrollState) {

                // Timing is checked only when updateDisplayCount runs, so without this recheck a
                // row that stays still for a second after scrolling stops would not be reported
                // until the next scroll.
                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {

                    EpocLogger.debug(TAG, "Scrolling stopped.");

                    // A Handler built with no arguments posts to the calling thread's looper, so
                    // the recheck runs on the UI thread after about 1000 ms.
                    final Handler handler =  new Handler();
                    handler.postDelayed(() -> updateDisplayCount(), 1000);

                }
            }
        });

        // Reads the adapter right after it is attached; with zero items no anchor event is sent.
        int count = adapter.getCount();

        if (count > 0) {

            String ml = "epoc://da/list?";

            ArrayList<DocAlert> docAlerts = adapter.getDocAlerts();

            for (int i=0; i < docAlerts.size(); i++) {
                DocAlert docAlert = docAlerts.get(i);
                if (i > 0)
                    ml = ml + "&";
                ml = ml + "id=" + docAlert.getId2() + "~scheduleid="+docAlert.getScheduleId();
            }

            // Anchor state tracking for DocAlert
            Epoc.getInstance().getTrackingManager().trackEvent(ml);
        }

        EpocLogger.debug(TAG, "Displayed row indices: " + displayedRowIndices.size());

        // Hands the list the item count measured above, before any refresh changes it.
        listView.setItemCount(count);
    }

    /**
     * Finds the adapter rows that are meaningfully visible, records them, and runs the timing pass
     * when a previous range exists. It does nothing when the list has no child views yet.
     */
    private void updateDisplayCount() {

        if (listView.getChildAt(0) !=  null) {

            // List positions are shifted down by one to get adapter indices, matching one header
            // row; the clamp keeps index 0 when the header itself is on screen.
            int firstVisibleRow = listView.getFirstVisiblePosition()-1;

            firstVisibleRow = Math.max(firstVisibleRow, 0);

            int lastVisibleRow = listView.getLastVisiblePosition()-1;

            int firstRowHeight = listView.getChildAt(0).getHeight();
            int firstRowMidPoint = firstRowHeight/2;
            int firstRowTop = listView.getChildAt(0).getTop();
            // A row counts only if at least half of it shows. Example: a first row 200 px high has
            // midpoint 100 and cutoff -100, so a top of -120 skips that row.
            int secondMidPointCutoff = 0 - firstRowMidPoint;

            // skip the first row if less than half of it is visible
            if (firstRowTop< secondMidPointCutoff) {
                firstVisibleRow++;
            }

            // drop the last row if too little of it is visible
            View lastView = listView.getChildAt(listView.getChildCount()-1);
            int lastRowTop = lastView.getTop();
            int remainingViewingWindow = listView.getHeight()-lastRowTop;

            if (remainingViewingWindow < firstRowMidPoint) {
                lastVisibleRow--;
            }

            // Rows are added only when the first row changed, so repeated callbacks at the same
            // position skip the loop; lastVisibleRow of -1 or less means no adapter rows qualify.
            if (firstVisibleRow != lastStart) {
                if (lastVisibleRow > -1) {

                    for (int i = firstVisibleRow; i <= lastVisibleRow; i++) {

                        displayedRowIndices.add(i);
                    }

                    lastStart = firstVisibleRow;
                }
            }

            // rows below this index were visible on the first display
            if (minTrackedIndex == -1) {
                minTrackedIndex = lastVisibleRow+1;
            }

            // On the first call the previous range is still -1, so only the range is stored and no
            // timing happens.
            if (previousFirst > -1 && previousLast > -1) {
                pruneVisible(firstVisibleRow, lastVisibleRow);
                trackVisibleItems(firstVisibleRow, lastVisibleRow);
            }
            previousFirst = firstVisibleRow;
            previousLast = lastVisibleRow;
            EpocLogger.debug(TAG, "Scrolled Item: "+ trackedIndices);
        }
    }

    /**
     * Starts a timer for each timed row the first time it is seen; on a later call, once a second
     * has passed, it reports the row through trackDocAlertAt a single time. Example: row 7 first
     * seen at t=0 is untouched at t=400 ms and reported at t=1100 ms.
     */
    private void trackVisibleItems(int firstVisibleRow, int lastVisibleRow) {
        // for each item, calculate if appearance lasted >= 1 second or not

        for (int x = firstVisibleRow; x <= lastVisibleRow; x++) {

            // Rows below minTrackedIndex were on the first screen and are covered by the
            // second-scroll pass, not by this timer.
            if (x >= minTrackedIndex) {

                Date appeared = visibleSince.get(x);

                if (appeared == null) {

                    // mark appeared
                    visibleSince.put(x, new Date());
                }
                else {

                    long timeVisible = new Date().getTime()-appeared.getTime();

                    if (timeVisible >= 1000) {

                        // don't retrack
                        if (!trackedIndices.contains(x)) {

                            trackDocAlertAt(x);
                            trackedIndices.add(x);

                        }
                    }
                }
            }
        }
    }

    /**
     * Removes elements no longer in range and marks those that stayed visible long enough as tracked.
     */
    private void pruneVisible(int firstVisibleRow, int lastVisibleRow) {

        // Removals are gathered first because removing from visibleSince while iterating its
        // keySet would throw ConcurrentModificationException.
        Set<Integer> toRemove = new HashSet<>();

        Set<Integer> indices = visibleSince.keySet();

        for (Integer i: indices) {

            // Only timed rows outside the current range are touched; rows still on screen keep
            // their start time.
            if (i >= minTrackedIndex && (i < firstVisibleRow || i > lastVisibleRow)) {

                long elapsedMs = new Date().getTime()-visibleSince.get(i).getTime();

                // A row that leaves after at least a second is added to trackedIndices without
                // calling trackDocAlertAt, so later timing never reports it. Either way its entry
                // is removed, so a row that returns starts a new one-second timer.
                if (elapsedMs >= 1000) {

                    if (!trackedIndices.contains(i))
                        trackedIndices.add(i);

                    toRemove.add(i);
                }
                else {
                    toRemove.add(i);
                }
            }
        }
        for (Integer r: toRemove) {

            visibleSince.remove(r);
        }
    }

    /**
     * Sends the headline view event for any row it gets; it queues the scroll-URL request only for
     * DocAlert-channel items that have a scroll URL.
     */
    private void trackDocAlertAt(int intersectingListIndex) {

        DocAlert docAlert = (DocAlert) adapter.getItem(intersectingListIndex);

        // Tracking call (DocAlert View)
        TrackerRegistry.trackEvent("Notification - DocAlert -  DocAlert Headline - View", docAlert.buildAnalyticsParams("taxo508.0"));

        if (docAlert.getDocAlert().isDocAlertChannel() && docAlert.getDocAlert().getNotificationScrollUrl() !=  null ) {
            String showTrackingUrl = docAlert.getDocAlert().getNotificationScrollUrl();
            // The cache buster and identifier are drawn even when the beta flag leaves the URL
            // unchanged.
            int cacheBuster = viewModel.nextCacheBuster();
            String idfa = viewModel.getIdfa();
            if (Epoc.getInstance().getAuthPermissionManager().isCrossixURLUpdateBeta()) {
                showTrackingUrl = viewModel.replacePlaceholders(docAlert.getDocAlert().getNotificationScrollUrl(), cacheBuster, idfa);
            }

            ContentRequest simpleRequest = new ContentRequest(4, showTrackingUrl, docAlert.getDocAlert());
            Epoc.getInstance().getRequestQueue().enqueue(simpleRequest);
        }

    }

    /**
     * Injection must run before the view model lookup, because the factory field is filled by
     * AndroidInjection; trackListViewed needs the view model, so it comes last.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AndroidInjection.inject(this);

        viewModel = ViewModelProviders.of(this, viewModelFactory).get(NewsListActivityViewModel.class);

        trackListViewed();
    }

    /**
     * Resets per-visit tracking state so show tracking runs again on the second scroll and every
     * visible row can be re-added to displayedRowIndices; it then sends the read and unread counts
     * and reloads the adapter.
     */
    @Override
    protected void onExtrasLoaded() {

        EpocLogger.debug(TAG, "onBaseActivityResume triggered()");
        super.onExtrasLoaded();

        // item click flag
        itemClickLocked = false;

        if (adapter != null) adapter.notifyDataSetInvalidated();

        EpocLogger.debug(TAG, "Clearing indices");
        // Clearing the set and setting lastStart to -1 together make the next updateDisplayCount
        // add the current range again.
        displayedRowIndices.clear();
        lastStart=-1;

        scrollEvents=0;
        EpocLogger.debug(TAG, "Firing updateDisplayCount from BaseActivityResume");
        // Measures the current screen at once, before any scroll happens.
        updateDisplayCount();

        // Counts are taken from the adapter before it reloads, so they reflect the data loaded so
        // far.
        reportDocAlertCounts();

        adapter.reload();
        adapter.refreshItems();
        adapter.notifyDataSetChanged();

        Epoc.getInstance().getSettings().getDAFirstLaunchOfTheDay();
    }

    @Override
    protected void onResume() {

        EpocLogger.debug(TAG, "onResume fired()");
        super.onResume();

    }

    @Override
    protected void onPause() {
        // Reports the rows collected since the last onExtrasLoaded; the set is not cleared here,
        // so onExtrasLoaded clears it before the next visit.
        super.onPause();

        // Displayed Scrolled DocAlerts tracking
        reportDisplayedRows();

    }

    @Override
    protected void onUserLeaveHint() {
        super.onUserLeaveHint();
        // Refreshes the launcher badge when the user leaves the app from this screen.
        AppBadger.refreshBadge(this);
    }

    @Override
    protected void onRestart() {

        EpocLogger.debug(TAG, "onRestart() fired");
        super.onRestart();

        // While the app is exiting the reload is skipped.
        if (Epoc.getInstance().isExiting()) {
            return;
        }

        adapter.reload();
        adapter.refreshItems();

        adapter.notifyDataSetChanged();

        if (adapter.getCount() != 0) {
            reloadOnRestart();
        }
    }

    private void reloadOnRestart() {

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        super.onCreateOptionsMenu(menu);

        // homeButton is set up by the base class before this listener is attached; the click logs
        // two tracking events and then goes home.
        homeButton.setOnClickListener(v -> {

            Epoc.getInstance().getCLTrackManager().trackSelectedControl(getAnalyticsView(), CLConstants.CLControl.HomeButton, new Object[]{"2.0", "DA_Ver"});

            TrackerRegistry.trackEvent("Notifications - Home - Click", Maps.mapOf("Event ID", "taxo62.0"));

            homeClick(null);
        });

        // Chooses the setup that matches the layout returned by getActionBarLayout, because each
        // setup looks up view ids that exist only in its own layout.
        if (searchEnabled) {
            setupSearchActionBar();
        }
        else {
            setupPullDownActionBar();
        }

        return true;
    }

    private boolean pullDownShown = false;
    private boolean searchEnabled = false;

    {
        // Instance initializers run in textual order after the field initializer above, so
        // searchEnabled ends up holding the beta flag before onCreate runs.
        searchEnabled = Epoc.getInstance().getAuthPermissionManager().isNotificationsSearchBeta();
    }

    /**
     * Hides the title and home icon and makes the search bar open SearchActivity; it assumes the
     * custom view came from the search action bar layout.
     */
    private void setupSearchActionBar() {
        Epoc.getInstance().getSettings();
        ActionBar actionBar = getSupportActionBar();

        if (actionBar != null) {
            actionBar.setDisplayShowTitleEnabled(false);
            actionBar.setDisplayShowHomeEnabled(false);

            View mCustomView = actionBar.getCustomView();
            TextView textView = mCustomView.findViewById(R.id.searchView);
            if (textView != null) textView.setVisibility(View.VISIBLE);

            LinearLayout searchContainer = mCustomView.findViewById(R.id.searchContainer);
            searchContainer.setOnClickListener(v -> {

                // Tracking call for Universal Search
                TrackerRegistry.trackEvent("Universal Search - Search Bar - Click",
                        Maps.mapOf("Event ID", "taxo84.0", "Source", "Notifications"));

                startActivity(new Intent(NewsListActivity.this, SearchActivity.class));
            });
        }
    }

    /**
     * Shows the pull-down hint image when the pull-down action bar layout provides it, and sets
     * pullDownShown.
     */
    private void setupPullDownActionBar() {
        Settings appSettings = Epoc.getInstance().getSettings();
        ActionBar actionBar = getSupportActionBar();

        if (actionBar != null) {

            actionBar.setTitle("");
            actionBar.setDisplayShowHomeEnabled(false);

            View mCustomView = actionBar.getCustomView();
            ImageView textView = mCustomView.findViewById(R.id.idPullDownMessage);

            if (textView != null) {

                textView.setVisibility(View.VISIBLE);

                appSettings.hasPullToRefreshHeaderShown();
                pullDownShown = true;
            }
        }
    }

    public CLConstants.CLView getAnalyticsView() {
        return CLConstants.CLView.NewsListView;
    }


    @Override
    protected int getActionBarLayout() {

        // Reads the same flag as onCreateOptionsMenu, so the inflated layout and the setup method
        // always match.
        if (searchEnabled) {
            return R.layout.ehome_search_actionbar;
        }
        else {
            EpocLogger.debug(this, "DocAlert V2 uses layout file: ehome_pulldown_actionbar.xml");
            return R.layout.ehome_pulldown_actionbar;
        }
    }

    /**
     * Clicking on a DocAlert will open a detailed DocAlert view.
     */
    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

        // Prevent the click from being handled more than once
        if (itemClickLocked) {
            return;
        }
        // The lock is set before the sync check, so that check must clear it again on its early
        // return or the list would ignore later taps.
        itemClickLocked = true;

        // header states 2 and 3 mean a pull-down sync is in progress
        final int headerState = listView.getPullDownHeaderState();

        // Opening an item is refused while the pull-down header is in states 2 or 3.
        if ((headerState == 2) || (headerState == 3)) {
            EpocLogger.info(TAG, "Disallow opening of DocAlert, because Pull-down sync is on going...");
            itemClickLocked = false;
            return;
        }

        // Converts the list position to an adapter index by subtracting header views. Example: one
        // header and position 3 give adapter index 2.
        int actualIndex = i - ((adapterView instanceof ListView) ? ((ListView)adapterView).getHeaderViewsCount() : 0);

        // The detail screen reads this index statically, so it is set before the URI is opened.
        NewsMessagesDetailActivity.setSelectedIndex(actualIndex);

        DocAlert docAlert = (DocAlert) adapter.getItem(actualIndex);

        String schedule_type = (docAlert.isPinned()) ? "DAScheduleId": "SMScheduleId";

        String typeField = Epoc.getInstance().getSettings().getDAFirstLaunchOfTheDay() ? "YES" : "NO";

        // The position sent here is the raw list position i, header included, unlike actualIndex.
        NotificationCommonLoggingDav2.getInstance().trackSelectedDav2(getAnalyticsView(), docAlert.getScheduleId(), schedule_type, i, "position", docAlert.getDocAlert().getMessageType(), "DAType", typeField, "FirstLaunch");

        // Tracking call for a user clicking a DocAlert message
        TrackerRegistry.trackEvent("Notifications - DocAlert - Select", docAlert.buildAnalyticsParams("taxo64.0"));

        // The detail screen is reached by URI, built from the item's getId2 value.
        String detail_url = "epoc://dav2/detail/" + docAlert.getId2();

        openUri(detail_url);
    }

    /**
     * @return true if this activity handled the message
     */
    @Override
    protected boolean handleBroadcastAction(String action, String data) {

        // Handles actions in a fixed order: the auth failure is swallowed first, then the header
        // close-up, then the base class, then the data-specific refreshes. Example: CLOSE_UP with
        // data dav2 refreshes at the close-up branch, skips the dav2 branch, and returns what the
        // base class returned.
        EpocLogger.info(TAG, "onMessageReceived(action, data) = (" + action + ", " + data + ")");

        // Shouldn't show a dialog box for this action at this screen.
        if (action.equals("com.melsanex.intent.action.database.UPDATE_AUTH_FAILED")) {

                EpocLogger.info(TAG, ">> For DocAlert V2 Pull-down-sync, let the user authentication fail silently without showing a dialog box.");

                return true; // means this activity handled the message by ignoring it
        }

        // Records that the adapter was refreshed here, so the dav2 branch below does not refresh
        // it a second time.
        boolean isCloseDAV2PullDownGestureProgress = false;
        if (action.equals("com.melsanex.intent.action.dav2.CLOSE_UP_DAV2_HEADER_VIEW")) {
            isCloseDAV2PullDownGestureProgress = true;

            refreshAdapter();
        }

        boolean handled = super.handleBroadcastAction(action, data);

        // With no data only the close-up refresh and the base class result apply; the retry and
        // env-completed branches are never reached.
        if (data == null) {

            return handled;
        }

        boolean isDav2 = data.equals("dav2");

        // avoid refreshing twice when the header close-up already refreshed
        if (isDav2 && !isCloseDAV2PullDownGestureProgress) {

            refreshAdapter();
        }
        if (action.equals("com.melsanex.intent.action.network.CONNECTION_RETRY")) {
            refreshAdapter();
            handled = true;
        }

        // For dav2 data this only marks the message handled; the refresh already happened in the
        // dav2 branch above.
        if (action.equals("com.melsanex.intent.action.database.UPDATE_ENV_COMPLETED")) {

            if (isDav2) {
                EpocLogger.info(TAG, "onMessageReceived(a) -> ACTION_DATABASE_UPDATE_ENV_COMPLETED && isDocAlertData");

                handled = true;
            }
        }
        return handled;
    }

    /**
     * Resets the shared notification data before reloading, so the adapter rebuilds from fresh
     * data; it also closes the refresh header if one is showing.
     */
    private void refreshAdapter() {

        // clean up docAlert data in memory, otherwise the refreshed data could be wrong.
        NotificationManager2.getInstance().reset();

        if (listView != null) {
            listView.onRefreshComplete();
        }
        if (adapter != null) {
            adapter.reload();
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Reports the read and unread counts of DocAlerts and standard messages.
     */
    private void reportDocAlertCounts() {

        // Splits the loaded items into pinned (da) and other (sm) lists, counting unread items in
        // each; read is size minus unread. Example: 5 pinned with 2 unread send read 3 and unread
        // 2.
        List<String> da = new ArrayList<String>();
        List<String> sm = new ArrayList<String>();

        int daNoHy = 0;
        int smNoHL = 0;

        EpocLogger.debug(TAG, "Number of DOC Alerts: " +adapter.getDocAlerts().size());

        for (DocAlert docAlert : adapter.getDocAlerts()) {
            if (docAlert.isPinned()) {
                da.add(docAlert.getScheduleId());
                if (!docAlert.isRead()) {
                    daNoHy++;
                }
            } else {
                sm.add(docAlert.getScheduleId());
                if (!docAlert.isRead()) {
                    smNoHL++;
                }
            }
        }

        String typeField = Epoc.getInstance().getSettings().getDAFirstLaunchOfTheDay() ? "YES" : "NO";

        // An empty group still sends an event, with counts 0 and the literal string "null" in
        // place of the id list.
        if (!da.isEmpty()) {
            String da_sids = NotificationCommonLoggingDav2.getInstance().docAlertIdsToString(da);
            NotificationCommonLoggingDav2.getInstance().trackViewAppearedDav2(getAnalyticsView(), Integer.toString(da.size() - daNoHy), "read", Integer.toString(daNoHy), "unread",  da_sids, "DAScheduleIds", typeField, "FirstLaunch");
        } else {
            NotificationCommonLoggingDav2.getInstance().trackViewAppearedDav2(getAnalyticsView(), Integer.toString(da.size() - daNoHy), "read", Integer.toString(daNoHy), "unread", "null", "DAScheduleIds", typeField, "FirstLaunch");
        }

        if (!sm.isEmpty()) {
            String sm_sids = NotificationCommonLoggingDav2.getInstance().docAlertIdsToString(sm);
            NotificationCommonLoggingDav2.getInstance().trackViewAppearedDav2(getAnalyticsView(), Integer.toString(sm.size() - smNoHL), "read", Integer.toString(smNoHL), "unread",  sm_sids, "SMScheduleIds", typeField, "FirstLaunch");

        } else {
            NotificationCommonLoggingDav2.getInstance().trackViewAppearedDav2(getAnalyticsView(), Integer.toString(sm.size() - smNoHL), "read", Integer.toString(smNoHL), "unread",  "null", "SMScheduleIds", typeField, "FirstLaunch");
        }
    }

    /**
     * Formats value/over as a percentage with up to two decimals. Example: 3 of 8 gives 37.5.
     * Float division does not throw when over is 0.
     */
    private static String formatPercent(int value, int over) {
        return new DecimalFormat("##.##").format( (((float) value) / over) * 100 );
    }

    /**
     * Tracks the view of the notifications list with DocAlert counts, read percentage and sponsored percentage.
     */
    private void trackListViewed() {

        // Runs once from onCreate and reads counts straight from NotificationManager2, not from
        // the adapter; Source is Manual unless it is the first launch of the day.
        String typeField = Epoc.getInstance().getSettings().getDAFirstLaunchOfTheDay() ? "YES" : "NO";

        int viewingCardPoolSize = NotificationManager2.getInstance().getSortedItems().size();
        int docAlertCardsCount = NotificationManager2.getInstance().getReadCount();
        int sponsoredCount = viewModel.countSponsored(NotificationManager2.getInstance().getSortedItems());

        String percentSponsored = viewModel.percentOf(viewingCardPoolSize, sponsoredCount);
        String ScheduleIds = viewModel.collectScheduleIds(NotificationManager2.getInstance().getSortedItems());

        TrackerRegistry.trackEvent("Notifications - Notifications - View",
            Maps.mapOf("Event ID", "taxo60.1",
                    "Source", typeField.equals("NO") ? "Manual" : "Automated",
                "DocAlerts on Device", Integer.toString(viewingCardPoolSize),
                "Number of DocAlerts Read", Integer.toString(docAlertCardsCount),
                "DocAlerts Read %", formatPercent(docAlertCardsCount, viewingCardPoolSize),
                "% DocAlert Sponsored", percentSponsored,
                "Not Tagged Schedule ID list", ScheduleIds));
    }

    /**
     * Displayed Scrolled DocAlerts tracking: reports the schedule ids of the DocAlerts and
     * standard messages displayed on screen.
     */
    private void reportDisplayedRows() {

        List<String> da = new ArrayList<String>();
        List<String> sm = new ArrayList<String>();

        // Indices whose rows have since gone from the adapter are skipped by the catch below, so
        // the report covers only rows still present.
        for (Integer rowIndex : displayedRowIndices) {

            try {
                DocAlert docAlert = (DocAlert) adapter.getItem(rowIndex);

                if (docAlert.isPinned()) {
                    da.add(docAlert.getScheduleId());
                } else {
                    sm.add(docAlert.getScheduleId());
                }

            } catch(IndexOutOfBoundsException e) {
                EpocLogger.error(TAG, "DocAlert IndexOutOfBoundsException: DocAlert schedule ended while in app");
            }


        }

        String typeField = Epoc.getInstance().getSettings().getDAFirstLaunchOfTheDay() ? "YES" : "NO";

        // Unlike reportDocAlertCounts, an empty group sends nothing here.
        if (!da.isEmpty()) {
            NotificationCommonLoggingDav2.getInstance().trackViewDisappearedDav2(getAnalyticsView(), NotificationCommonLoggingDav2.getInstance().docAlertIdsToString(da), "DAScheduleIds", typeField, "FirstLaunch");
        }
        if (!sm.isEmpty()) {
            NotificationCommonLoggingDav2.getInstance().trackViewDisappearedDav2(getAnalyticsView(), NotificationCommonLoggingDav2.getInstance().docAlertIdsToString(sm), "SMScheduleIds", typeField, "FirstLaunch");
        }

    }
}
