/*
 * Shows the differential-diagnosis results as a list split into two tabs: common, labelled All,
 * and urgent. The data comes from the shared DDxManager singleton. onLoad sets the layout, puts a
 * DDxResultAdapter on the list and makes both tab buttons report to onClick. onReceive lets the
 * base class handle the broadcast, then reloads the list for the selected tab, restyles the tabs
 * and notifies the adapter. A tab click changes selectedCategory and redraws only when the tab
 * actually changes, and every reload logs a viewAppeared analytics event naming the tab shown.
 */
package com.melsanex.ddx;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.melsanex.Epoc;
import com.melsanex.R;
import com.melsanex.identifiers.UiElement;
import com.melsanex.analytics.AnalyticsEvent;
import com.melsanex.identifiers.ViewId;
import com.melsanex.logging.EpocLogger;

import java.util.Map;

public class DDxResultsActivity extends DDxBaseActivity implements View.OnClickListener {

    /**
     * Which result set the list shows: COMMON pairs with the All tab and getCommonDiseases, and
     * URGENT pairs with the Urgent tab and getUrgentDiseases.
     */
    public enum ResultCategory {
        COMMON,
        URGENT
    }

    private ListView resultsListView = null;
    private DDxResultAdapter resultsAdapter = null;
    /**
     * Starts on COMMON, so All is the active tab until the user picks Urgent, and a first tap on
     * All only logs analytics.
     */
    private ResultCategory selectedCategory = ResultCategory.COMMON;
    private View viewAllButton = null;
    private View viewUrgentButton = null;

    public DDxResultsActivity() {
        super(true);

        // Inject this class:
        getAppComponent().inject(this);
    }

    /**
     * Redraws the rows after the adapter's data changed and scrolls back to the first item after
     * any header; each step is skipped while its field is still null, as it is before onLoad.
     */
    private void refreshAdapter() {
        if (this.resultsAdapter != null) {
            this.resultsAdapter.notifyDataSetChanged();
        }
        if (this.resultsListView != null) {
            this.resultsListView.setSelectionAfterHeaderView();
        }
    }

    /**
     * Paints the selected tab with the active border and text colours and the other tab with the
     * inactive ones. Each branch sets all four views, so the previous tab's colours never stay
     * behind; a view missing from the layout is skipped.
     */
    private void updateTabStyles() {
        switch(selectedCategory) {
            case COMMON:
                View ddx_common_bottom_border = findViewById(R.id.ddx_common_bottom_border);
                if (ddx_common_bottom_border != null) {
                    ddx_common_bottom_border.setBackgroundColor(getResources().getColor(R.color.ddx_border_results_footer_active));
                }
                View ddx_urgent_bottom_border = findViewById(R.id.ddx_urgent_bottom_border);
                if (ddx_urgent_bottom_border != null) {
                    ddx_urgent_bottom_border.setBackgroundColor(getResources().getColor(R.color.ddx_border_results_footer_inactive));
                }

                TextView ddx_all_label = (TextView) findViewById(R.id.ddx_all_label);
                if (ddx_all_label != null) {
                    ddx_all_label.setTextColor(getResources().getColor(R.color.ddx_text_results_footer_active));
                }
                TextView ddx_urgent_label = (TextView) findViewById(R.id.ddx_urgent_label);
                if (ddx_urgent_label != null) {
                    ddx_urgent_label.setTextColor(getResources().getColor(R.color.ddx_text_results_footer_inactive));
                }
                break;
            case URGENT:
                View ddx_common_bottom_border_2 = findViewById(R.id.ddx_common_bottom_border);
                if (ddx_common_bottom_border_2 != null) {
                    ddx_common_bottom_border_2.setBackgroundColor(getResources().getColor(R.color.ddx_border_results_footer_inactive));
                }
                View ddx_urgent_bottom_border_2 = findViewById(R.id.ddx_urgent_bottom_border);
                if (ddx_urgent_bottom_border_2 != null) {
                    ddx_urgent_bottom_border_2.setBackgroundColor(getResources().getColor(R.color.ddx_border_results_footer_active));
                }

                TextView ddx_all_label_2 = (TextView) findViewById(R.id.ddx_all_label);
                if (ddx_all_label_2 != null) {
                    ddx_all_label_2.setTextColor(getResources().getColor(R.color.ddx_text_results_footer_inactive));
                }
                TextView ddx_urgent_label_2 = (TextView) findViewById(R.id.ddx_urgent_label);
                if (ddx_urgent_label_2 != null) {
                    ddx_urgent_label_2.setTextColor(getResources().getColor(R.color.ddx_text_results_footer_active));
                }
                break;
            default:
                break;
        }
    }

    /**
     * Loads the selected tab's diseases into the adapter, or hides the whole results view when
     * that list is empty, so an empty list is never shown. The analytics event is logged on every
     * call, so it fires on each broadcast as well as on each tab change.
     */
    private void updateResultsList() {
        Map<String, Object> eventData;
        switch(selectedCategory) {
            case COMMON:
                eventData = Epoc.getInstance().getAnalytics().buildEventData(new Object[]{ViewId.DDxDiseaseResultView, "view", "All", "Type"});
                Epoc.getInstance().getAnalytics().logEvent(AnalyticsEvent.viewAppeared, eventData);
                if (DDxManager.getInstance().getCommonDiseases(false).size() > 0) {
                    final View dataView = findViewById(R.id.ddx_results_view);
                    if (dataView != null) {
                        dataView.setVisibility(View.VISIBLE);
                    }
                    // Finds the list again if the field is still null; the cast below relies on
                    // onLoad having installed a DDxResultAdapter on it.
                    if (this.resultsListView == null) {
                        this.resultsListView = (ListView) findViewById(R.id.ddx_results_listview);
                    }
                    if (this.resultsListView != null) {
                        DDxResultAdapter adapter = (DDxResultAdapter) this.resultsListView.getAdapter();
                        adapter.setResults(DDxManager.getInstance().getCommonDiseases(false));
                        // Returns to the top so a new result set does not open at the old scroll
                        // position.
                        this.resultsListView.setSelection(0);
                    }
                } else {
                    final View dataView = findViewById(R.id.ddx_results_view);
                    if (dataView != null) {
                        dataView.setVisibility(View.GONE);
                    }
                }
                break;
            case URGENT:
                eventData = Epoc.getInstance().getAnalytics().buildEventData(new Object[]{ViewId.DDxDiseaseResultView, "view", "Urgent", "Type"});
                Epoc.getInstance().getAnalytics().logEvent(AnalyticsEvent.viewAppeared, eventData);
                if (DDxManager.getInstance().getUrgentDiseases(false).size() > 0) {
                    final View dataView = findViewById(R.id.ddx_results_view);
                    if (dataView != null) {
                        dataView.setVisibility(View.VISIBLE);
                    }
                    if (this.resultsListView == null) {
                        this.resultsListView = (ListView) findViewById(R.id.ddx_results_listview);
                    }
                    if (this.resultsListView != null) {
                        DDxResultAdapter adapter = (DDxResultAdapter) this.resultsListView.getAdapter();
                        adapter.setResults(DDxManager.getInstance().getUrgentDiseases(false));
                        this.resultsListView.setSelection(0);
                    }
                } else {
                    final View dataView = findViewById(R.id.ddx_results_view);
                    if (dataView != null) {
                        dataView.setVisibility(View.GONE);
                    }
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onRefresh() {
        // Pending findings or a pending request need a new diagnosis request. Otherwise, when
        // nothing is loading and findings exist, the last diagnosis is reloaded. With no findings
        // and nothing pending, a refresh does nothing.
        if (DDxManager.getInstance().hasPendingFindings() || DDxManager.getInstance().hasPendingRequest()) {
            DDxManager.getInstance().requestDiagnosis();
        } else if (!DDxManager.getInstance().isLoading() && DDxManager.getInstance().hasFindings()) {
            DDxManager.getInstance().reloadDiagnosis();
        }
    }

    @Override
    protected void onLoad(Bundle savedInstanceState) {
        // The layout must be set before the lookups below, and the adapter must be on the list
        // before updateResultsList casts it.
        setContentView(R.layout.ddx_results_main);

        // Initialize Result Adapter
        this.resultsAdapter = new DDxResultAdapter(this, R.layout.ddx_disease_result_item);

        // Set Results Array Adapter on ListView
        this.resultsListView = (ListView) findViewById(R.id.ddx_results_listview);
        this.resultsListView.setAdapter(this.resultsAdapter);

        // Each tab button is optional: a layout without it simply gets no listener for that tab.
        this.viewAllButton = findViewById(R.id.ddx_result_view_all);
        this.viewUrgentButton = findViewById(R.id.ddx_result_view_urgent);

        // Register Listeners
        if (this.viewAllButton != null) {
            this.viewAllButton.setOnClickListener(this);
        }

        if (this.viewUrgentButton != null) {
            this.viewUrgentButton.setOnClickListener(this);
        }

        // Dispatch Event to Super
        super.onLoad(savedInstanceState);
    }

    @Override
    public void onClick(View v) {
        if (v == null) {
            return;
        }
        Map<String, Object> eventData;
        switch(v.getId()) {
            case R.id.ddx_result_view_all:
                eventData = Epoc.getInstance().getAnalytics().buildEventData(new Object[]{ViewId.DDxDiseaseResultView, "view", UiElement.ResultTab , "control", "All", "Tab"});
                Epoc.getInstance().getAnalytics().logEvent(AnalyticsEvent.selected, eventData);

                // The tap is logged even when the tab is already selected. The list and styles are
                // rebuilt only on an actual change, so tapping Urgent twice reloads once.
                if (this.selectedCategory != ResultCategory.COMMON) {
                    this.selectedCategory = ResultCategory.COMMON;
                    updateResultsList();
                    updateTabStyles();
                }
                break;
            case R.id.ddx_result_view_urgent:
                eventData = Epoc.getInstance().getAnalytics().buildEventData(new Object[]{ViewId.DDxDiseaseResultView, "view", UiElement.ResultTab , "control", "Urgent", "Tab"});
                Epoc.getInstance().getAnalytics().logEvent(AnalyticsEvent.selected, eventData);

                if (this.selectedCategory != ResultCategory.URGENT) {
                    this.selectedCategory = ResultCategory.URGENT;
                    updateResultsList();
                    updateTabStyles();
                }
                break;
            default:
                break;
        }

    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // After the base class handles the broadcast, the current tab is rebuilt from DDxManager,
        // the tabs are restyled and the adapter is notified, in that order. This sequence ends
        // with the list scrolled to the first row after its header.
        EpocLogger.debug("DDxResultsActivity is updating.");
        // Dispatch Event
        super.onReceive(context, intent);
        updateResultsList();
        updateTabStyles();
        refreshAdapter();
    }
    
}
