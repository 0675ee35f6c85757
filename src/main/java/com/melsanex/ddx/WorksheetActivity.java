/*
 * Drives the differential-diagnosis worksheet screen: a list of selected findings, with a
 * demographics header and a results footer, plus a search mode that swaps the header for a search
 * box and result list. Changes from DDxManager arrive through onDataUpdated and onResultUpdated,
 * which refresh the header text, result count and list, or send the user back to demographics.
 * Network failures are handled by updateRetryState, which posts two runnables on delays from
 * DDxDemographicsData.RETRY_DELAYS, while two counters track how far along that list each retry
 * has reached. initialize must run first, because it inflates the header and footer, builds the
 * adapter, caches the title and creates the retry handlers that later methods rely on.
 */
package com.melsanex.ddx;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;

import com.melsanex.Epoc;
import com.melsanex.R;
import com.melsanex.identifiers.UiElement;
import com.melsanex.analytics.AnalyticsEvent;
import com.melsanex.identifiers.ViewId;
import com.melsanex.ddx.source.DDxSourceParser;
import com.melsanex.logging.EpocLogger;

import java.util.HashMap;
import java.util.Map;

/**
 * Activity class for showing Worksheet
 */
public class WorksheetActivity extends DDxBaseActivity implements View.OnClickListener {

    /**
     * The list holding the findings, with demographicsHeader added as its header and
     * demographicsFooter as its footer in initialize.
     */
    private ListView worksheetListView = null;
    /**
     * Clear-all button in the action bar custom view, found in onCreateOptionsMenu; clicking it
     * opens the clear confirmation dialog.
     */
    private View deleteIcon = null;

    /**
     * Shared by the clear-all confirmation and the finding confirmation; each open replaces the
     * reference, so onClick only ever dismisses the most recently built dialog.
     */
    private Dialog dialog;

    // allowing us to hide the clear all footer menu
    private View demographicsHeader = null;

    // footer menu for demographics
    private View demographicsFooter = null;
    /**
     * The first onResume only clears this flag, so the refresh in onResume is skipped right after
     * creation.
     */
    private boolean firstResume = true;
    /**
     * Set before opening demographics or results, so that returning to this screen recomputes the
     * differential in onResume.
     */
    private boolean needsRefresh = false;

    /**
     * Action bar title captured in initialize; applyTitle restores it after search mode has
     * replaced it with "Done".
     */
    private String title = "";

    // list sub view (integrated demographics)
    private View demographicsLayout = null;

    // simple text view that holds demographics
    private TextView searchTextView = null;

    // adapter for worksheet list
    private WorksheetAdapter worksheetAdapter = null;

    // Handlers and counts for retry scheduling
    private Handler searchRetryHandler = null;
    /**
     * Posted 500 ms after a finding search error is seen; it retries the finding search once.
     */
    private Runnable searchRetryRunnable = null;

    /**
     * Drives both search and differential retries; its delay is picked from RETRY_DELAYS using
     * whichever counter applies.
     */
    private Handler retryHandler = null;
    private Runnable retryRunnable = null;
    /**
     * Index into RETRY_DELAYS for search retries, raised by retryRunnable and reset once no search
     * is pending.
     */
    private int searchRetryCount = 0;
    /**
     * Index into RETRY_DELAYS for differential retries, reset when a search becomes pending or
     * nothing is outstanding.
     */
    private int differentialRetryCount = 0;

    /**
     * Registers with the update notifier at construction, before initialize runs, so the listener
     * is in place before the views exist.
     */
    public WorksheetActivity() {
        super(true);
        getUpdateNotifier().addListener(this);
    }

    @Override
    public ViewId getViewType() {
        return ViewId.DDxWorkSheetView;
    }
    
    /*
     * (non-Javadoc)
     * 
     * @see com.melsanex.ddx.DDxBaseActivity#cancelRetryCallbacks()
     */
    @Override
    protected void cancelRetryCallbacks() {
        // Callbacks for retries
        if (this.searchRetryHandler != null && this.searchRetryRunnable != null) {
            // Removes only callbacks that have not run yet; a retry that is already running is not
            // stopped.
            this.searchRetryHandler.removeCallbacks(this.searchRetryRunnable);
        }
        if (this.retryHandler != null && this.retryRunnable != null) {
            this.retryHandler.removeCallbacks(this.retryRunnable);
        }

    }

    /*
     * (non-Javadoc)
     * 
     * @see com.melsanex.ddx.DDxBaseActivity#refreshSuggestedFindings()
     */
    @Override
    protected void refreshSuggestedFindings() {
        // Ignores the last selection when its finding belongs to a different type id or
        // demographic group than the one now active. For example, a finding with type id 3 while
        // type 5 is active is not shown. A finding with no type or group (-1) passes both checks.
        DDxSelection selection = DDxManager.getInstance().getLastSelection();
        if (selection != null) {
            DDxFinding f = selection.getFinding();
            if (f != null) {
                int typeId = DDxManager.findTypeId(f.getId());
                if (typeId > -1 && DDxManager.getInstance().getTypeId() != typeId) {
                    return;
                }

                if (DDxDemographicsData.hasDemographicGroups(DDxManager.getInstance().getTypeId())) {
                    int demoGroupId = DDxManager.findDemographicGroupId(f.getId());
                    if (demoGroupId > -1 && DDxManager.getInstance().getDemographicGroupId() != demoGroupId) {
                        return;
                    }
                }
            }

            // Showing the selection needs the demographics section on screen, so nothing is shown
            // while search mode is open.
            if (this.isDemographicsVisible()) // only show when demographics
                                              // displayed
                showSelection(selection);
        }

    }

    /*
     * (non-Javadoc)
     * 
     * @see com.melsanex.ddx.DDxBaseActivity#handleRetryTask()
     */
    @Override
    public void handleRetryTask() {
        // Only one action runs per call, in fixed order: a failed finding search is retried first,
        // then a pending or queued search is started, and only when neither applies is a failed
        // differential recomputed.
        EpocLogger.debug("handleRetryTask() WorksheetActivity");

        if (retryPendingSearch()) {
            // retried already
        }

        // search
        else if (handleSearchPending()) {
            // kicked off searches
        }

        else {
            handleDifferentialPending();
        }
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.melsanex.ddx.DDxBaseActivity#isDemographicsVisible()
     */
    @Override
    protected boolean isDemographicsVisible() {
        // Returns false until initialize has inflated the header, so callers treat the screen as
        // not showing demographics before setup.
        if (this.demographicsHeader != null) {
            View demographicsSection = this.demographicsHeader.findViewById(R.id.ddx_worksheet_demographics_section);
            return demographicsSection.getVisibility() == View.VISIBLE;
        }
        return false;
    }

    /**
     * Determines and applies interface state during network retry
     */
    @Override
    protected void updateRetryState() {

        // Update UI for in-progress
        updateLoadingIndicator();
        // The indicator and count are refreshed on every call, before the early returns below can
        // end it.
        updateResultCount();

        // Check for search error and retry and return
        if (DDxManager.getInstance().hasFindingSearchError()) {
            // A finding search error takes priority: the single search retry is posted and no
            // differential or search retries are scheduled on this pass.
            showNetworkError(R.string.ddx_network_error_finding_search_message);
            if (this.searchRetryHandler != null && this.searchRetryRunnable != null) {
                this.searchRetryHandler.postDelayed(this.searchRetryRunnable, 500);
            }

            return;
        }

        // Differential in progress then skip retries
        if (DDxManager.getInstance().isDifferentialRunning()) {
            // No retry is scheduled while a differential is computing; a later call will see its
            // outcome.
            return;
        }

        // If differential has error, then recompute manually
        if (DDxManager.getInstance().hasDifferentialError()) {

            // Reset search retry count
            this.searchRetryCount = 0;

            // Only handle retry if not currently running
            if (!DDxManager.getInstance().isDifferentialRunning()) {
                // Each call posts at most one retry; retryRunnable then raises
                // differentialRetryCount, so successive calls walk through RETRY_DELAYS. With
                // three entries the differential is retried after RETRY_DELAYS[0], [1] and [2],
                // and then no more are posted.
                showNetworkError(R.string.ddx_network_error_differential_message);

                // Retry after delay if there are more delays in list
                if (this.differentialRetryCount < DDxDemographicsData.RETRY_DELAYS.length) {
                    if (this.retryHandler != null && this.retryRunnable != null) {
                        this.retryHandler.postDelayed(this.retryRunnable, DDxDemographicsData.RETRY_DELAYS[this.differentialRetryCount]);
                    }
                } else {
                    this.searchRetryCount = 0;
                }
            }

            return;
        }

        // Search pending then schedule a search retry
        else if (DDxManager.getInstance().isSearchPending() || DDxManager.getInstance().isSearchQueued()) {

            // Reset differential retry count
            this.differentialRetryCount = 0;

            // Search retries follow the same walk, indexed by searchRetryCount; once the index
            // reaches the length of RETRY_DELAYS, nothing further is posted.
            showSearchProgress();

            // Retry after delay if there are more delays in list
            if (this.searchRetryCount < DDxDemographicsData.RETRY_DELAYS.length) {
                if (this.retryHandler != null && this.retryRunnable != null) {
                    this.retryHandler.postDelayed(this.retryRunnable, DDxDemographicsData.RETRY_DELAYS[this.searchRetryCount]);
                }
            }

            return;
        }

        // If no search or differential in progress, no error, request retries
        // or manual compute then no retries need to be scheduled so turn off
        // all indicators and counts
        clearNetworkError();
        // Reached only with no error and no pending work, so any queued retries are dropped and
        // both counters start again from zero.
        cancelRetryCallbacks();

        // Reset differential and search retry count
        this.searchRetryCount = 0;
        this.differentialRetryCount = 0;

    }

    /*
     * (non-Javadoc)
     * 
     * @see com.melsanex.ddx.DDxBaseActivity#refreshSearchResults()
     */
    @Override
    public void refreshSearchResults() {
        // Replaces the suggestion adapter contents with the current search results; clear comes
        // before addAll so old results do not stay in the list.
        EpocLogger.debug("WorksheetActivity.updateSearchFindingUI");

        DDxSearchView SearchView = null;

        try {
            // If the cast fails, the exception is logged and handled the same way as a missing
            // view, so no results are shown.
            SearchView = (DDxSearchView) findViewById(R.id.search_edittext);
        } catch (Exception ex) {
            EpocLogger.error(ex);
            SearchView = null;
        }

        if (SearchView != null) {
            DdxSearchAdapter adapter = SearchView.getAdapter();
            if (adapter != null) {
                adapter.clear();
                adapter.addAll(DDxManager.getInstance().getSearchResults());
            }
        }

    }

    /**
     * Shows the search view and hides the demographics section
     */
    protected void showSearchView() {
        // Track event
        Map<String, Object> eventParam = Epoc.getInstance().getAnalytics().buildParams(new Object[] { getViewType(), "view", UiElement.AddButton, "control" });
        // Relies on initialize having inflated demographicsHeader; the demographics section is
        // hidden first so that isDemographicsVisible reports search mode.
        Epoc.getInstance().getAnalytics().trackEvent(AnalyticsEvent.selected, eventParam);
        this.demographicsHeader.findViewById(R.id.ddx_worksheet_demographics_section).setVisibility(View.GONE);

        findViewById(R.id.search_background).setVisibility(View.VISIBLE);
        findViewById(R.id.ddx_worksheet_search_listview).setVisibility(View.VISIBLE);
        findViewById(R.id.ddx_footer).setVisibility(View.GONE);
        findViewById(R.id.ddx_search_section).setVisibility(View.VISIBLE);
        Epoc.getInstance().getAnalytics().trackView(ViewId.DDxSuggestedFindingsView);
        // The stored search text and the input box are both emptied, so search mode always opens
        // with no query.
        DDxManager.getInstance().setSearchText("");

        EditText searchText = (EditText) findViewById(R.id.search_edittext);
        if (searchText != null) {
            searchText.setText("");
            // Request focus and show keyboard
            searchText.requestFocus();
            // bringing up the keyboard
            InputMethodManager imm = (InputMethodManager) Epoc.getAppContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            // Focus is requested before showSoftInput, because the keyboard attaches to the
            // focused view.
            imm.showSoftInput(searchText, 0);
        }

        if (this.worksheetListView != null) {
            // The header holds the search box, so scrolling to position 0 keeps it visible.
            this.worksheetListView.smoothScrollToPosition(0); // Scroll to top of list
        }

        this.hideDemographicsViews();
        // The title is swapped for "Done" while searching; hideSearchView puts the cached title
        // back.
        this.setActionBarTitle("Done");

    }

    /**
     * Hides the search view and show demographics section
     */
    protected boolean hideSearchView() {
        // The demographics section being hidden marks search mode; the method returns true only
        // when it actually left search mode, which lets back presses close the search first.
        if (this.demographicsHeader != null && this.demographicsHeader.findViewById(R.id.ddx_worksheet_demographics_section).getVisibility() != View.VISIBLE) {
            // Hide search and reset UI state
            this.showDemographicsViews();
            this.applyTitle();

            this.demographicsHeader.findViewById(R.id.ddx_worksheet_demographics_section).setVisibility(View.VISIBLE);

            findViewById(R.id.search_background).setVisibility(View.GONE);
            findViewById(R.id.ddx_worksheet_search_listview).setVisibility(View.GONE);
            findViewById(R.id.ddx_footer).setVisibility(View.VISIBLE);
            findViewById(R.id.ddx_search_section).setVisibility(View.GONE);
            // The stored search text is reset on exit as well, so a later search starts empty.
            DDxManager.getInstance().setSearchText("");

            // Need to reset the suggested findings
            refreshSuggestedFindings();

            // Hide keyboard
            InputMethodManager inputManager = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
            if (inputManager.isActive()) {
                EditText searchText = (EditText) findViewById(R.id.search_edittext);
                if (searchText != null) {
                    InputMethodManager imm = (InputMethodManager) Epoc.getAppContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    // The keyboard is hidden through the search box's window token, the window it
                    // was shown for.
                    imm.hideSoftInputFromWindow(searchText.getWindowToken(), 0);
                }
            }

            return true;
        }
        return false;
    }

    /**
     * Opens the demographics screen unless it is the previous activity, in which case finishing
     * this one returns there anyway. With no previous activity, the screen simply finishes.
     */
    protected void finishToDemographics() {
        if (getPreviousActivity() != null && getPreviousActivity().getClass() != null && !getPreviousActivity().getClass().equals(DDxDemographicsActivity.class)) {

            openUrl("epoc://ddx/demographics");
        }

        this.finish();
    }

    private void setupFooterListener() {
        (findViewById(R.id.ddx_new_footer)).setOnClickListener(this);
    }

    /**
     * Hide demographics views
     */
    protected void hideDemographicsViews() {
        // Hides the title icon, custom title view and clear-all icon while search mode is open;
        // INVISIBLE keeps their space in the bar, so the layout does not jump.
        if (titleIcon != null) {
            titleIcon.setVisibility(View.INVISIBLE);
        }

        if (titleBar != null && titleBar.getCustomView() != null) {
            titleBar.getCustomView().setVisibility(View.INVISIBLE);
        }

        if (this.deleteIcon != null) {
            this.deleteIcon.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Show demographics views in header bar
     */
    protected void showDemographicsViews() {
        if (titleIcon != null) {
            titleIcon.setVisibility(View.VISIBLE);
        }

        if (titleBar != null && titleBar.getCustomView() != null) {
            titleBar.getCustomView().setVisibility(View.VISIBLE);
        }

        if (this.deleteIcon != null) {
            this.deleteIcon.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Shown only while DDxManager reports a running differential; INVISIBLE keeps its space, so
     * the layout stays stable.
     */
    public void updateLoadingIndicator() {
        // update loading indicator
        View loadingContainer = findViewById(R.id.loading_container);
        if (loadingContainer != null) {
            if (DDxManager.getInstance().isDifferentialRunning()) {
                // show loading indicator
                loadingContainer.setVisibility(View.VISIBLE);
            } else {
                // hide loading indicator
                loadingContainer.setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * With 3 results the footer reads "View 3 Results". It is grayed out during a differential
     * error, the same case in which onClick refuses to open results. With zero results it reads
     * "No Results" and is always grayed out.
     */
    public void updateResultCount() {
        // update result count

        int resultCount = DDxManager.getInstance().getResults(false).size();

        TextView reultCountView = (TextView) findViewById(R.id.ddx_result_count);
        if (reultCountView != null) {
            if (resultCount > 0) {
                reultCountView.setText("View " + resultCount + " Results");
                reultCountView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);

                if (DDxManager.getInstance().hasDifferentialError()) {
                    // Disable results button
                    reultCountView.setTextColor(getResources().getColor(R.color.nxm_text_disabled));
                } else {
                    // Enable results button
                    reultCountView.setTextColor(getResources().getColor(R.color.nxm_text_normal));
                }
            } else {
                reultCountView.setText("No Results");
                reultCountView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                reultCountView.setTextColor(getResources().getColor(R.color.nxm_text_disabled));
            }

        }
    }

    /*
     * (non-Javadoc)
     * 
     * @see android.app.Activity#onBackPressed()
     */
    @Override
    public void onBackPressed() {
        // A back press first leaves search mode; only when search is not open does it close the
        // activity.
        if (this.hideSearchView()) {
            return;
        }
        super.onBackPressed();
    }

    /*
     * (non-Javadoc)
     * 
     * @see android.view.View.OnClickListener#onClick(android.view.View)
     */
    @Override
    public void onClick(View view) {

        // Must be coming some where from UI
        if (view != null) {

            // Ignore user processing if busy animation is on
            if (this.worksheetAdapter != null && this.worksheetAdapter.isAnimating()) {
                // Clicks are dropped while the adapter is animating, so a tap cannot change state
                // in the middle of an animation.
                return;
            }

            Map<String, Object> eventParam;

            // Get id and process event
            switch (view.getId()) {
            case R.id.ddx_result_editstate:
                // Tapping the edit control hides it again.
                view.setVisibility(View.INVISIBLE);
                break;

            // Matches a view whose id equals this layout resource value and toggles that row's
            // edit control.
            case R.layout.ddx_finding_item:
                // Show/hide the edit button
                View editButton = view.findViewById(R.id.ddx_result_editstate);
                if (editButton != null) {
                    if (editButton.getVisibility() == View.VISIBLE) {
                        editButton.setVisibility(View.INVISIBLE);
                    } else {
                        editButton.setVisibility(View.VISIBLE);
                    }
                }
                break;

            case R.id.search:
                this.showSearchView();
                break;

            case R.id.search_background:
                this.hideSearchView();
                break;

            case R.id.search_clear_button:
                EditText search_edittext = (EditText) findViewById(R.id.search_edittext);
                if (search_edittext != null) {
                    search_edittext.setText("");
                }
                break;

            case R.id.ddx_clear_cancel:
                if (this.dialog != null && this.dialog.isShowing()) {
                    this.dialog.dismiss();
                }
                break;

            case R.id.ddx_clear_clearall:

                // The isShowing check ensures that a clear only happens from a live confirmation
                // dialog. State is saved before notifyChanged so the cleared list is persisted
                // before listeners react.
                if (this.dialog != null && this.dialog.isShowing()) {
                    eventParam = Epoc.getInstance().getAnalytics().buildParams(new Object[] { this.getViewType(), "view", UiElement.ClearAllButton, "control" });
                    Epoc.getInstance().getAnalytics().trackEvent(AnalyticsEvent.selected, eventParam);

                    DDxManager.getInstance().clearFindings();
                    DDxManager.saveState();
                    DDxManager.getInstance().notifyChanged();

                    this.dialog.dismiss();

                }
                break;

            case R.id.deleteIcon:
                // A new dialog is built on each tap; its cancel and clear-all buttons route back
                // to this onClick, where the cases above handle them.
                this.dialog = new Dialog(this);
                this.dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                this.dialog.setContentView(R.layout.ddx_clear_confirmation);
                this.dialog.show();
                this.dialog.findViewById(R.id.ddx_clear_cancel).setOnClickListener(this);
                this.dialog.findViewById(R.id.ddx_clear_clearall).setOnClickListener(this);

                break;

            case R.id.demographics_layout:
                eventParam = Epoc.getInstance().getAnalytics().buildParams(new Object[] { this.getViewType(), "view", UiElement.AddDemographicButton, "control" });
                Epoc.getInstance().getAnalytics().trackEvent(AnalyticsEvent.selected, eventParam);
                // Marks the worksheet for a recompute when the user returns from editing
                // demographics.
                this.needsRefresh = true;
                openUrl("epoc://ddx/demographics");
                break;

            case R.id.ddx_new_footer:
                // Show results view, current disabled during differential
                // running
                if (DDxManager.getInstance().getResults(false).size() > 0 && !DDxManager.getInstance().isDifferentialRunning() && !DDxManager.getInstance().hasDifferentialError()) {
                    eventParam = Epoc.getInstance().getAnalytics().buildParams(new Object[] { this.getViewType(), "view", UiElement.ResultTab, "control" });
                    Epoc.getInstance().getAnalytics().trackEvent(AnalyticsEvent.selected, eventParam);
                    this.needsRefresh = true;
                    openUrl("epoc://ddx/results");
                }
                break;

            case R.id.cancel:
                // Comes from the finding confirmation dialog's cancel button; declining the
                // passed-in finding closes the worksheet as well.
                if (this.dialog != null && this.dialog.isShowing()) {
                    this.dialog.dismiss();
                }
                this.finish();
                break;

            default:
                break;
            }
        }
    }

    /*
     * (non-Javadoc)
     * 
     * @see android.app.Activity#onCreateOptionsMenu(android.view.Menu)
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        // The delete icon is looked up only once the action bar has a custom view, which is where
        // that icon lives.
        boolean result = super.onCreateOptionsMenu(menu);

        if (this.getSupportActionBar().getCustomView() != null) {
            this.deleteIcon = findViewById(R.id.deleteIcon);
            if (this.deleteIcon != null) {
                this.deleteIcon.setVisibility(View.VISIBLE);
                this.deleteIcon.setOnClickListener(this);
            }
        }

        return result;
    }

    // To handle back events not to forward to search input
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // For a back key-up event, the result of hideSearchView decides whether the event counts
        // as consumed; other keys fall through to the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && event != null && event.getAction() == KeyEvent.ACTION_UP) {
            return this.hideSearchView();

        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
        // The action bar home button behaves like back, so it also closes search mode first.
        case android.R.id.home: {
            this.onBackPressed();
            return true;
        }

        default:
            return super.onOptionsItemSelected(item);
        }
    }

    /*
     * (non-Javadoc)
     * 
     * @see android.app.Activity#onPause()
     */
    @Override
    protected void onPause() {
        // State is saved on every pause, so the selected findings are persisted before the
        // activity can be stopped or destroyed.
        DDxManager.saveState();
        super.onPause();
    }

    /*
     * (non-Javadoc)
     * 
     * @see android.app.Activity#onResume()
     */
    @Override
    protected void onResume() {
        super.onResume();
        // track onResume of DDx Worksheet view
        Map<String, Object> eventParam = new HashMap<>();
        // The finding count is sent with the view event only for the worksheet view type.
        if (this.getViewType().equals(ViewId.DDxWorkSheetView)) {
            eventParam.put("FindingCount", DDxManager.getInstance().getSelectedFindings().size());
        }

        Epoc.getInstance().getAnalytics().trackViewWithParams(this.getViewType(), eventParam);
        // Example: on creation, the first resume only clears firstResume. The user then taps
        // results, which sets needsRefresh, and on return the next resume notifies listeners and
        // recomputes the differential once, clearing the flag.
        if (!this.firstResume && this.needsRefresh) {
            this.needsRefresh = false;
            DDxManager.getInstance().notifyChanged();
            DDxManager.getInstance().recomputeDifferential();
        } else {
            this.firstResume = false;
        }
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.melsanex.ddx.DDxBaseActivity#initialize(android.os.Bundle)
     */
    @Override
    protected void initialize(Bundle savedInstanceState) {
        super.initialize(savedInstanceState);
        // The content view must be set before any findViewById below, or those lookups return
        // null.
        setContentView(R.layout.ddx_worksheet_main);

        // The same clear button is given to the search view as its clear view and is also routed
        // to onClick, which empties the box.
        View clearSearchText = findViewById(R.id.search_clear_button);
        (this.findViewById(R.id.search_background)).setOnClickListener(this);

        // creating footer
        this.demographicsFooter = this.getLayoutInflater().inflate(R.layout.ddx_worksheet_demographics_footer, null);

        // making demographics head (integrated demographics view)
        this.demographicsHeader = this.getLayoutInflater().inflate(R.layout.ddx_worksheet_demographics, null);

        // check regions
        if (this.demographicsHeader != null) {
            // Header clicks on the demographics area and the search prompt both go to onClick.
            this.demographicsLayout = this.demographicsHeader.findViewById(R.id.demographics_layout);
            this.demographicsLayout.setOnClickListener(this);

            this.searchTextView = (TextView) this.demographicsHeader.findViewById(R.id.search);
            this.searchTextView.setOnClickListener(this);
        }

        this.worksheetListView = (ListView) this.findViewById(R.id.ddx_worksheet);

        if (this.worksheetListView != null) {

            // attach footer Only if footer view is not null

            if (this.demographicsFooter != null) {
                // Header and footer are attached before setAdapter, which older ListView versions
                // require.
                this.worksheetListView.addFooterView(this.demographicsFooter);
            }

            // attach center Only if center view is not null

            if (this.demographicsHeader != null) {
                this.worksheetListView.addHeaderView(this.demographicsHeader);
            }

            this.worksheetAdapter = new WorksheetAdapter(this, this.worksheetListView);
            this.worksheetListView.setAdapter(this.worksheetAdapter);
        }

        // The results footer belongs to the main layout rather than to the inflated footer view,
        // so it is wired separately.
        this.setupFooterListener();

        // create search listView
        DDxSearchView edittext = (DDxSearchView) this.findViewById(R.id.search_edittext);
        ListView searchlistview = (ListView) this.findViewById(R.id.ddx_worksheet_search_listview);
        if (edittext != null) {
            if (searchlistview != null) {
                // The search box fills this list with suggestions; it starts hidden and is shown
                // by showSearchView.
                edittext.setListView(searchlistview);
            }
            if (clearSearchText != null) {
                edittext.setClearView(clearSearchText);

            }

        }
        if (clearSearchText != null) {

            clearSearchText.setOnClickListener(this);
        }

        // Intent coming from PMH Need to add findings
        String findingName = "";
        // An extra other than "src:home" names a finding to confirm. In that case the initial
        // startSearch is skipped, because confirming the finding starts its own search.
        boolean isNew = false;
        Intent intent = this.getIntent();
        if (intent != null) {
            // A missing extra gives null, which the check below treats the same as an empty name,
            // with no confirmation shown.
            findingName = intent.getStringExtra("extraInfo");
            if (findingName != null && findingName.length() > 0) {
                if (!findingName.equals("src:home")) {
                    isNew = true;
                    showFindingConfirmation(findingName);
                } else {
                    EpocLogger.debug("DDx coming from PMH screen.");
                }
            }
        }

        // Need to reset / initialize the differential
        if (!isNew)
            DDxManager.getInstance().startSearch();

        // Cached title text view
        this.title = getSupportActionBar().getTitle().toString();

        // Initialize handlers for retry
        initRetryHandlers();
    }

    /**
     * When the updated finding carries a type id, the type is reset to -1 and the user returns to
     * demographics. Otherwise, when the active type has demographic groups and the finding carries
     * a group id, the group is reset and the user also returns. The selection's finding is assumed
     * to be non-null here.
     */
    @Override
    protected void onResultUpdated(DDxSelection updatedResult) {
        // Call super which will update UI
        super.onResultUpdated(updatedResult);

        // If demographics based result, finish to display message
        if (updatedResult != null) {

            DDxFinding finding = updatedResult.getFinding();

            // Type id
            int typeId = DDxManager.findTypeId(finding.getId());
            if (typeId > -1) {
                DDxManager.getInstance().setTypeId(-1);
                finishToDemographics();

                // Age group id
            } else if (DDxDemographicsData.hasDemographicGroups(DDxManager.getInstance().getTypeId())) {
                // Likewise, a finding tied to a demographic group resets the group to 2 (Unknown)
                // and returns to demographics.
                int demoGroupId = DDxManager.findDemographicGroupId(finding.getId());
                if (demoGroupId > -1) {
                    DDxManager.getInstance().setDemographicGroupId(2);
                    finishToDemographics();
                }
            }
        }
    }

    /**
     * Called when DDxManager data changes; it refreshes the header, count and list, or leaves for
     * demographics when no demographics id is set.
     */
    @Override
    public void onDataUpdated(Context context, Intent intent) {
        EpocLogger.debug("worksheetactivity notified updating.");
        super.onDataUpdated(context, intent);

        // Refresh demographics text, or go back to demographics when none are set
        if (DDxManager.getInstance().getDemographicsId() > -1) {
            // The demographics text is parsed as HTML before it is shown in the header.
            if (this.demographicsLayout != null) {
                ((TextView) this.demographicsHeader.findViewById(R.id.demographics_textview))
                        .setText(Html.fromHtml(DDxManager.getInstance().getDemographicsText()));
            }
        } else {
            // Same return path as finishToDemographics; the count and list below are still
            // refreshed after finish is requested.
            if (getPreviousActivity() != null && getPreviousActivity().getClass() != null && !getPreviousActivity().getClass().equals(DDxDemographicsActivity.class)) {
                openUrl("epoc://ddx/demographics");
            }
            this.finish();
        }

        updateResultCount();
        refreshWorksheetList();
    }

    /**
     * Returns true when it started a search, so handleRetryTask skips the differential step.
     */
    private boolean handleSearchPending() {
        if (DDxManager.getInstance().isSearchPending() || DDxManager.getInstance().isSearchQueued()) {
            DDxManager.getInstance().startSearch();
            return true;
        }

        return false;
    }

    /**
     * Recomputes only a differential that failed and is not running, so a retry never overlaps a
     * computation already in progress.
     */
    private boolean handleDifferentialPending() {
        if (!DDxManager.getInstance().isDifferentialRunning() && DDxManager.getInstance().hasDifferentialError()) {
            DDxManager.getInstance().recomputeDifferential();
            return true;
        }

        return false;
    }

    /**
     * Returns true when a finding search error was present and a retry was started.
     */
    private boolean retryPendingSearch() {
        if (DDxManager.getInstance().hasFindingSearchError()) {
            DDxManager.getInstance().retryFindingSearch();
            return true;
        }

        return false;
    }

    /**
     * Handlers made with the no-argument constructor use the current thread's looper; built from
     * initialize, they run their runnables on the UI thread.
     */
    private void initRetryHandlers() {
        this.searchRetryHandler = new Handler();
        this.searchRetryRunnable = new Runnable() {
            @Override
            public void run() {
                // A single retry; any further attempts come from later updateRetryState calls
                // posting this runnable again.
                WorksheetActivity.this.retryPendingSearch();
            }
        };

        this.retryHandler = new Handler();
        // Each run performs one attempt and raises the matching counter, which moves the next
        // delay that updateRetryState picks one step along RETRY_DELAYS.
        this.retryRunnable = new Runnable() {

            @Override
            public void run() {

                // Check on retry and get next delay
                if (DDxManager.getInstance().isSearchPending() || DDxManager.getInstance().isSearchQueued()) {

                    // Increment search attempts
                    WorksheetActivity.this.searchRetryCount++;

                    WorksheetActivity.this.handleSearchPending();

                } else if (DDxManager.getInstance().hasDifferentialError()) {
                    // Increment differential attempts
                    if (!DDxManager.getInstance().isDifferentialRunning()) {
                        // The counter is raised only when a recompute can actually start, so a run
                        // that finds the differential busy does not use up a delay.
                        WorksheetActivity.this.differentialRetryCount++;
                        WorksheetActivity.this.handleDifferentialPending();
                    }
                } else {
                    // No search or error, so reset attempts
                    WorksheetActivity.this.differentialRetryCount = 0;
                    WorksheetActivity.this.searchRetryCount = 0;
                }

            }
        };
    }

    /**
     * Builds the adapter lazily when initialize has not, then feeds it the current findings and
     * display mode on every call.
     */
    private void refreshWorksheetList() {
        // refresh list
        if (this.worksheetAdapter == null) {

            if (this.worksheetListView == null) {
                this.worksheetListView = (ListView) this.findViewById(R.id.ddx_worksheet);
            }

            if (this.worksheetListView != null) {
                this.worksheetAdapter = new WorksheetAdapter(this, this.worksheetListView);
                this.worksheetListView.setAdapter(this.worksheetAdapter);
            }
        }

        if (this.worksheetAdapter != null) {
            this.worksheetAdapter.update(DDxManager.getInstance().getFindings(true), DDxManager.getInstance().getDisplayMode());
        }

    }

    /**
     * Asks the user to confirm the finding passed in through the intent; cancel routes to onClick,
     * which closes the whole activity.
     */
    private void showFindingConfirmation(final String findingName) {
        this.dialog = new Dialog(this);
        this.dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.dialog.setContentView(R.layout.ddx_pass_finding_confirmation);
        this.dialog.show();
        this.dialog.findViewById(R.id.cancel).setOnClickListener(this);

        this.dialog.findViewById(R.id.confirm).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (WorksheetActivity.this.dialog != null && WorksheetActivity.this.dialog.isShowing()) {
                    // Confirming replaces any existing findings. A search is started only when the
                    // name resolves to a finding id, but listeners are notified either way.
                    DDxManager.getInstance().clearFindings();
                    String id = DDxSourceParser.findFindingId(findingName);
                    if (id != null) {
                        DDxManager.addFinding(id);
                        DDxManager.getInstance().startSearch();
                    }
                    DDxManager.getInstance().notifyChanged();
                    WorksheetActivity.this.dialog.dismiss();
                }
            }
        });
    }

    /**
     * Restores the title cached in initialize after search mode has replaced it.
     */
    private void applyTitle() {
        this.setActionBarTitle(this.title);

    }

    /**
     * Does nothing when there is no support action bar.
     */
    private void setActionBarTitle(String title) {
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setTitle(title);
        }
    }
}
