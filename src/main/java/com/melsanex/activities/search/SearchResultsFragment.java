package com.melsanex.activities.search;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.core.text.HtmlCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.melsanex.Epoc;
import com.melsanex.R;
import com.melsanex.activities.help.LearnMoreOfflineActivity;
import com.melsanex.activities.monograph.sectionorder.MonographSectionOrder;
import com.melsanex.activities.notification.ExternalLinkPolicy;
import com.melsanex.activities.settings.ChangeAccountActivity;
import com.melsanex.analytics3.TrackerRegistry;
import com.melsanex.api.core.ResponseCallback;
import com.melsanex.calculators.links.CalculatorLinkRouter;
import com.melsanex.core.ContentUris;
import com.melsanex.core.NavigationItem;
import com.melsanex.core.NavigationManager;
import com.melsanex.callback.FeedbackCallback;
import com.melsanex.callback.FeedbackSubmitDataSource;
import com.melsanex.io.net.service.InteractionNetService;
import com.melsanex.logging.EpocLogger;
import com.melsanex.medmath.CalculatorCodes;
import com.melsanex.remoteconfig.util.RemoteConfigManager;
import com.melsanex.content.request.ComparableEntry;
import com.melsanex.monograph2.CardBuilder;
import com.melsanex.monograph2.ItemTypeResolver;
import com.melsanex.monograph2.MonographSectionResolver;
import com.melsanex.monograph3.AdItem;
import com.melsanex.monograph3.ResultGroup;
import com.melsanex.monograph3.ResultType;
import com.melsanex.monograph3.DxMonograph;
import com.melsanex.data.model.Formulary;
import com.melsanex.monograph3.ListItem;
import com.melsanex.monograph3.ProductClassGroup;
import com.melsanex.monograph3.SearchResultResponse;
import com.melsanex.search.results.items.EditableFeedbackItem;
import com.melsanex.search.results.items.FeedbackItem;
import com.melsanex.search.results.items.FeedbackType;
import com.melsanex.search.results.items.HeaderItem;
import com.melsanex.search.results.items.MonographItem;
import com.melsanex.search.results.items.MonographListItem;
import com.melsanex.search.results.items.SearchTermItem;
import com.melsanex.search.results.items.SuggestionHeaderItem;
import com.melsanex.search.results.items.SearchTermResponse;
import com.melsanex.search.results.items.ViewItem;
import com.melsanex.data.Constants;
import com.melsanex.search.card.SearchResultsAdapter;
import com.melsanex.analytics.AdAcknowledgeTask;
import com.melsanex.analytics.AnalyticsSender;
import com.melsanex.util.EpocDebugUtils;
import com.melsanex.util.FormularyHelper;
import com.melsanex.util.Maps;
import com.melsanex.util.search.SearchHistoryRepository;
import com.melsanex.util.search.local.LocalSearchFilter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Serves as the banner view for SearchBannerPresenter, the click listener for SearchResultsAdapter
 * and the callback for feedback submissions, so most public overrides below are entry points
 * called by those collaborators rather than by this class.
 */
public class SearchResultsFragment extends BaseSearchFragment implements SearchBannerPresenter.SearchBannerView,
    SearchResultsAdapter.SearchListener,
    FeedbackCallback {

  /**
   * Tip texts; shouldShowTip compares the toast's current text with each of them and, on a match,
   * stops resetToast from being called over it.
   */
  private static final String[] tipMessages = {
      "Get dosing faster! Add \"adult dosing\" to your search to save time.",
      "Search now includes related conditions, guidelines, labs, and more...",
      "We improved Search! We need your feedback to make it even better."
  };
  /**
   * Static, so one map serves every instance of the fragment; each log method clears it, fills in
   * the keys for its event and hands it to trackEvent, so it only ever holds the latest event's
   * fields.
   */
  private static Map<String, Object> trackingParams = new HashMap<>();

  /**
   * Host activity, taken in onAttach only while still null; most navigation paths check it for
   * null because network callbacks and clicks can arrive while no activity is attached.
   */
  private SearchActivity activity;
  /**
   * Recent-history groups assigned by HistoryLoadTask on the UI thread and shown by showHistory.
   */
  private ArrayList<ProductClassGroup> historyResults;
  /**
   * Groups from the last search response or the last local filter pass; filterLocal feeds it to
   * LocalSearchFilter and replaces it with the result even when that result is null or empty.
   */
  private ArrayList<ProductClassGroup> searchResults;
  /**
   * Rows from the latest suggestion response; showResultsFor appends them only when a search
   * produced nothing, and the clear button empties it.
   */
  private ArrayList<ViewItem> displayItems;
  private EditText searchEdit;
  private SearchResultsAdapter resultsAdapter;
  private LinearLayout titleCard;
  private View commercialAdHeader;
  private View commercialAdSection;
  private LayoutInflater inflater;
  private WebView bannerWebView;
  private RelativeLayout bannerSubView;
  private TextView isiTextView;
  private RecyclerView resultsRecycler;
  private ImageButton searchButton;
  private RemoteConfigManager remoteConfig;
  private MonographSectionResolver sectionResolver;
  SearchBannerPresenter analytics;
  FeedbackSubmitDataSource dialogHelper;
  TextView titleText;
  TextView titleLabel;
  TextView synonymText;
  LinearLayout synonymLayout;
  private SearchBannerAnalyticsData bannerData;
  private RelativeLayout toastLayout;
  /**
   * Feedback choice carried into every rebuilt result list; onFeedbackOptionChanged updates it and
   * requestSuggestions resets it to init_feedback for each new suggestion request.
   */
  private FeedbackType feedbackState;
  private TextView toastView;
  private ImageView retryIcon;
  /**
   * True until the first onCreateView, which loads history and shows it; later view creations
   * reload history without showing it, and only while blocked is false.
   */
  private boolean firstLoad;
  private View rootView;
  /**
   * Set by showResultsFor when only the no-results block was shown; onSearchSuggestionPicked then
   * reports the pick as a manual search instead of a suggestion.
   */
  private boolean noResults;
  private TrackerRegistry trackerRegistry;
  /**
   * Cleared just before the code sets the search text itself, so the text change this causes does
   * not send a suggestion request; onQueryChanged sets it back to true after skipping once, and
   * search sets it true as well.
   */
  private boolean suggestionPending;
  private String drugType;
  private boolean showCard;
  private boolean isAltMed;
  private boolean isOtc;
  /**
   * Box text at the moment a search started; sent to SearchMoreResultsActivity together with
   * clickRank, which is -1 for typed searches and the suggestion rank otherwise.
   */
  private String preSuggestionText;
  private int clickRank;
  /**
   * Start of the typing session, reset whenever text is typed into an empty box; every log method
   * reports elapsed time as now minus this value.
   */
  private long sessionStart;
  /**
   * Milliseconds from sending the latest suggestion request to the response timestamp; -1 until
   * one has been measured.
   */
  private long roundTripSuggest;
  /**
   * Same measure for full searches; getRoundTripTime prefers it over roundTripSuggest.
   */
  private long roundTrip;
  /**
   * Allows one delete event per shrinking run of the query; afterTextChanged clears it after
   * logging and sets it again when the text grows or becomes empty.
   */
  private boolean pendingDeleteTrack;
  /**
   * Reference time for the parse and request timing log lines; restarted after each parse so the
   * next line measures from there.
   */
  private long parseStartTime;
  /**
   * Blocks a second tap on an entry-backed result while the first navigation is pending; onResume
   * clears it.
   */
  private boolean clickInProgress;
  private long suggestStartTime;
  private long searchStartTime;
  /**
   * Source label set by updateHint for single-source searches; when present, an empty result list
   * is logged through logSearchRequest instead of logNoResults.
   */
  private String dataSourceTitle;

  /**
   * Both round-trip fields start at -1, meaning not measured, and both session clocks start at
   * construction time; searchType, inherited from BaseSearchFragment, gets its initial value here.
   */
  public SearchResultsFragment() {
    feedbackState = FeedbackType.init_feedback;
    toastView = null;
    retryIcon = null;
    firstLoad = true;
    rootView = null;
    noResults = false;
    trackerRegistry = new TrackerRegistry();
    suggestionPending = true;
    drugType = "";
    showCard = false;
    isAltMed = false;
    isOtc = false;
    preSuggestionText = "";
    clickRank = -1;
    sessionStart = System.currentTimeMillis();
    roundTripSuggest = -1;
    roundTrip = -1;
    pendingDeleteTrack = true;
    parseStartTime = System.currentTimeMillis();
    clickInProgress = false;
    suggestStartTime = 0;
    searchStartTime = 0;
    dataSourceTitle = null;
    searchType = "all18_6";
  }

  /**
   * Attached by showOfflineMessage to the last ten characters of the offline text, where the
   * 'Learn More' label sits; a tap opens the offline help screen.
   */
  private ClickableSpan learnMoreSpan = new ClickableSpan() {
    @Override
    public void onClick(View widget) {
      Intent intent =
          new Intent(SearchResultsFragment.this.activity, LearnMoreOfflineActivity.class);
      startActivity(intent);
    }
  };

  private void onSearchBoxClicked(View v) {
    logSearchBarClick();
  }

  /**
   * Hides the synonym line, logs the clear and empties the suggestion rows; only a non-empty box
   * goes through onLoadBlocked, which empties the text, restores the search icon and reloads
   * history.
   */
  private void onClearClicked(View v) {
    if (searchEdit.getText() != null) {
      if (synonymLayout != null) {
        synonymLayout.setVisibility(View.GONE);
      }
      logClearClick(searchEdit.getText().toString());
      displayItems.clear();
      if (searchEdit.getText().length() > 0) {
        onLoadBlocked();
      }
    } else {
      logClearClick("");
    }
  }

  /**
   * The tag holds the boxed-warning URL stored by bindCommercialAd; without a tag openAdUrl
   * receives null and only writes a log line.
   */
  private void onBlackBoxWarningClicked(View v) {
    String adUrl = null;
    if (v.getTag() != null) {
      adUrl = v.getTag().toString();
      EpocLogger.error("Black Box Warning More Info (url = \"" + adUrl + "\") clicked.");
    }
    openAdUrl("Black Box Warning", adUrl);
  }

  private void onSubclassClicked(String tag, String medtext, int index, View v) {
    if (isAllSearch()) {
      TrackerRegistry.trackEvent("Universal Search - Search Result Card - Category Name - Select",
          Maps.mapOf(
              "Event ID", "taxo94.0",
              "Searched Asset Name", searchAssetName,
              "Category Name", "Subclass (Alternatives)"
          ));
    }
    trackCategoryClick(tag, medtext);
    if (activity != null) {
      activity.openUri2("epoc://rx/list/class/" + Integer.toString(index - 1));
    }
  }

  /**
   * Shared sender for every log method below, which pass the static trackingParams map.
   */
  public static void trackEvent(Context context, Map<String, Object> params) {
    AnalyticsSender.send(context, params, null);
  }

  /**
   * A null or empty button title is recorded as an empty string; the click is then tracked as an
   * event and through trackButtonClick before the ad and analytics data are handed to the banner
   * information screen as extras.
   */
  private void onBannerButtonClicked(final SearchBannerAnalyticsData analyticsData,
      final String bannerButtonTitle, final SearchBannerAdvData advData, View view) {
    analyticsData.setButtonTitle(bannerButtonTitle == null || bannerButtonTitle.isEmpty() ? "" : bannerButtonTitle);

    analytics.trackEvent("Search Banner Message - Search Banner Message - Banner - Button - Click",
        "taxo443.0", analyticsData);
    analytics.trackButtonClick();
    Intent intent = new Intent(getActivity(), SearchBannerInformationWebViewActivity.class);
    intent.putExtra("SEARCH_ADVERTISMENT_DATA", advData);
    intent.putExtra("SEARCH_ANALYTICS_DATA", analyticsData);
    startActivity(intent);
  }

  /**
   * Wraps each section id string in a MonographItem, keeping the order; an empty list gives an
   * empty list.
   */
  private List<MonographItem> toListItems(List<String> results) {
    List<MonographItem> items = new ArrayList<>();
    for (String item : results) {
      items.add(new MonographItem(item));
    }
    return items;
  }

  /**
   * Only ACTION_DOWN counts, so one tap sends one click event rather than one per move or up.
   * Native navigation is tried first, and openAdClick is used only when the URL is not
   * navigable. It always returns false so the WebView still receives the touch.
   */
  private boolean onBannerTouched(final SearchBannerAnalyticsData analyticsData, final String url,
      View view, MotionEvent event) {
    if (view.getId() == R.id.searchBannerWebViewId
        && event.getAction() == MotionEvent.ACTION_DOWN) {
      analyticsData.setButtonTitle("");
      analytics.trackEvent("Search Banner Message - Search Banner Message - Click", "taxo441.0",
          analyticsData);
      analytics.trackHeadlineClick();
      NavigationManager manager = Epoc.getInstance().getNavigationManager();
      NavigationItem item = manager.getNavigationItem(url);
      if (manager.isNavigable(item, false) && manager.navigateWithExtraInfo(activity, item, null)) {
        // handled natively
        return false;
      }
      openAdClick(analyticsData, url);
    }
    return false;
  }

  /**
   * Needs a live activity for the input method service; the view also loses focus after the
   * keyboard is hidden.
   */
  private void hideKeyboard(View clicked) {
    if (activity != null) {
      InputMethodManager mgr =
          (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
      mgr.hideSoftInputFromWindow(clicked.getWindowToken(), 0);
      clicked.clearFocus();
    }
  }

  private void onBackClicked(View v) {
    getActivity().onBackPressed();
  }

  /**
   * Called when there are results to show
   *
   * @param query the query term (to re-suggest)
   * @param results the results
   */
  private void handleSearchResponse(String query, SearchResultResponse results) {

    // The response arrives through runOnUiThread some time after the request, so it is dropped
    // when the fragment has no activity, the activity is finishing or the fragment is not visible.
    if (getActivity() == null) {
      return;
    }
    if (getActivity().isFinishing()) {
      return;
    }

    if (!isVisible()) {
      return;
    }

    if (results != null) {
      // The first document decides the drug type: a non-empty drug_type field is kept as given and
      // compared ignoring case, so 'OTC' sets isOtc, while an empty one falls back to the
      // lowercased response type.
      JSONObject doc = results.getFirstDoc();
      if (doc != null) {
        this.selectedIndex = results.getResultId();
        this.drugType = doc.optString("drug_type", "");
        if (this.drugType != null && this.drugType.length() > 0) {
          this.isAltMed = this.drugType.equalsIgnoreCase("altmed");
          this.isOtc = this.drugType.equalsIgnoreCase("otc");
        } else {
          this.drugType = results.getType().toLowerCase();
          this.isAltMed = results.getType().equalsIgnoreCase("altmed");
          this.isOtc = results.getType().equalsIgnoreCase("otc");
        }

        EpocLogger.debug("isAltMed: " + isAltMed);
        EpocLogger.debug("isOTC: " + isOtc);
      }

      // Error responses show local results and the sign-in toast; timeouts and bad requests fall
      // to the final else with local results and the offline toast; pending responses go through
      // handleSearchFailure; only the remaining ones build a result list.
      if (results.hasError()) {
        refreshResults();
        logClearOrNoResults();
      } else if (!results.isTimeout() && !results.isBadRequest()) {
        if (results.isPending()) {
          handleSearchFailure(query);
        } else {
          if (results.getSections() != null) {
            int monographIndex = results.getMonographIndex();
            // an exact monograph match opens the monograph directly
            if (monographIndex != -1 && activity != null) {
              activity.openUri2("epoc://rx/monograph/" + (monographIndex - 1));
              return;
            }

            // The first filter entry is shown as the commercial ad and acknowledged with false;
            // onCommercialDisplayUrlClicked acknowledges the ad kept on the section with true when
            // its display URL is tapped.
            if (results.getFilters() != null && !results.getFilters().isEmpty()) {
              AdItem ad = results.getFilters().get(0);
              bindCommercialAd(ad);
              commercialAdSection.setVisibility(View.VISIBLE);
              new AdAcknowledgeTask(ad, false).execute();
            } else {
              EpocLogger.error("SearchFragment", "Commercial AD not found in search response.");
            }
            searchResults = results.getSections();
            showCard = results.getShowCard();
            EpocLogger.debug("SearchFragment.showCard? " + showCard);
            EpocLogger.info(
                "TIME. search parse time elapsed. " + query + ": " + (System.currentTimeMillis()
                    - parseStartTime));
            // Restarted so the next timing line measures from this parse.
            parseStartTime = System.currentTimeMillis();
            if (Epoc.getInstance().getNetworkService().isOnline()) {
              if (shouldShowTip()) {
                resetToast();
              }
            }
            showResultsFor(searchResults, results, "search");
          }
        }
      } else {
        refreshResults();
        showOfflineMessage();
      }

      // The round trip is the response's creation time minus the request start, e.g. sent at 1000
      // and created at 1350 gives 350, logged as a time event; a negative value is logged as a
      // slow connection instead.
      roundTrip = results.getCreatedAt() - searchStartTime;
      if ((int) roundTrip > -1) {
        logTimeClick(query, roundTrip);
      } else {
        logSlowConnection();
      }
    } else {
      handleSearchFailure(query);
    }
  }

  /**
   * Both values reach the upgrade screen as extras; nothing opens without an activity.
   */
  private void navigateToUpgrade(String resultClicked, String resultType) {
    if (activity != null) {
      Bundle extras = new Bundle();
      extras.putString("resultClicked", resultClicked);
      extras.putString("resultType", resultType);
      activity.launchScreen("epoc://upgrade", extras);
    }
  }

  /**
   * Acts only while toastView exists. 'Learn More' is ten characters long, so the span covers the
   * last ten characters, set only when the text contains the phrase and is longer than ten; the
   * toast and its layout are shown only for non-empty text.
   */
  private void showOfflineMessage() {
    if (toastView != null) {
      if (activity != null) {
        SpannableStringBuilder spanBuilder =
            new SpannableStringBuilder(activity.getString(R.string.jtbd_search_offline_msg));

        // "Learn More" is expected at the end of the message
        if (spanBuilder.toString().contains("Learn More") && spanBuilder.length() > 10) {
          spanBuilder.setSpan(learnMoreSpan, spanBuilder.length() - 10, spanBuilder.length(), 0);
          toastView.setMovementMethod(LinkMovementMethod.getInstance());
        }
        toastView.setText(spanBuilder, TextView.BufferType.SPANNABLE);
        toastView.setVisibility(toastView.getText().length() > 0 ? View.VISIBLE : View.GONE);
        toastLayout.setVisibility(toastView.getText().length() > 0 ? View.VISIBLE : View.GONE);
      } else {
        toastView.setVisibility(View.GONE);
        retryIcon.setVisibility(View.GONE);
      }
    }
  }

  /**
   * Adds the typed text when the box exists; called after a drug or disease card has been put into
   * the results.
   */
  private void logResultsViewed() {
    Map<String, String> data = Maps.mapOf(
        "Event ID", "taxo867.0"
    );
    if (searchEdit != null && searchEdit.getText() != null) {
      data.put("Searched Asset Name", searchEdit.getText().toString());
    }
    TrackerRegistry.trackEvent("Universal Search - Search Result Card - View", data);
  }

  /**
   * When isAutoSearch() is true an alt med drug type leads to the upgrade screen instead.
   * selectedIndex 0 opens a blank interaction check, any other value is passed on minus one, so 8
   * preselects '7'.
   */
  private void onInteractionCheckClicked() {
    if (isAllSearch()) {
      TrackerRegistry.trackEvent("Universal Search - Search Result Card - Category Name - Select",
          Maps.mapOf(
              "Event ID", "taxo94.0",
              "Searched Asset Name", searchAssetName,
              "Category Name", "Run Interaction Check"
          ));
    }
    EpocLogger.debug(this,
        "------- Interaction Check Clicked (DrugId:" + selectedIndex + "; DrugType:" + drugType
            + ") -------");
    if (isAutoSearch() && drugType.compareToIgnoreCase("altmed") == 0) {
      navigateToUpgrade(searchEdit.getText().toString(), "Alt Meds");
      return;
    }
    logDdiClick(selectedIndex, drugType);
    NavigationManager navman = Epoc.getInstance().getNavigationManager();
    NavigationItem item = navman.getNavigationItem("epoc://rx/interactions");
    if (selectedIndex != 0) {
      if (activity != null) {
        activity.canNavigateTo(item, String.valueOf(selectedIndex - 1));
      }
    } else {
      // launch blank interaction check screen
      if (activity != null) activity.navigateTo(item);
    }
  }

  /**
   * With offline false the event goes out as Online; with true it goes out as Offline only when
   * the network service reports no connection, and not at all otherwise. Tracking errors are
   * logged and swallowed.
   */
  private void logNoResults(boolean offline) {
    EpocLogger.debug("SHOWING NO RESULTS!");
    if (!offline) {
      try {
        TrackerRegistry.trackEvent("Universal Search - No Search Results",
            Maps.mapOf(
                "Event ID", "taxo505.0",
                "Search Term", searchEdit.getText().toString(),
                "Search Mode", "Online"
            ));
      } catch (Exception e) {
        EpocLogger.error(e);
      }
    } else if (!Epoc.getInstance().getNetworkService().isOnline()) {
      try {
        TrackerRegistry.trackEvent("Universal Search - No Search Results",
            Maps.mapOf(
                "Event ID", "taxo505.0",
                "Search Term", searchEdit.getText().toString(),
                "Search Mode", "Offline"
            ));
      } catch (Exception e) {
        EpocLogger.error(e);
      }
    }
  }

  /**
   * Sends an error event carrying the best round trip getRoundTripTime can give at this moment.
   */
  private void logSlowConnection() {
    trackingParams.clear();
    trackingParams.put("type", "error");
    trackingParams.put("error", "Slow Connection");
    trackingParams.put("roundTrip", getRoundTripTime());
    trackingParams.put("elapsed", (int) (System.currentTimeMillis() - sessionStart));
    trackEvent(getActivity(), trackingParams);
  }

  /**
   * Reports the empty search with the current network mode and the source label from updateHint;
   * errors are logged and swallowed.
   */
  private void logSearchRequest() {
    String mode = Epoc.getInstance().getNetworkService().isOnline() ? "Online" : "Offline";
    try {
      SearchAnalytics.trackNoResults(this.trackerRegistry, searchEdit.getText().toString(), mode,
          this.dataSourceTitle);
    } catch (Exception e) {
      EpocLogger.error(e);
    }
  }

  /**
   * Card-level clicks carry fixed bucket values (rank 1, 'Overview', 'card') and the current
   * selectedIndex as link id.
   */
  private void logLabelClick(String linkType, String labelName, String labelType) {
    trackingParams.clear();
    trackingParams.put("query", searchEdit.getText().toString());
    trackingParams.put("clickType", "card");
    trackingParams.put("labelType", labelType);
    trackingParams.put("labelName", labelName);
    trackingParams.put("linkType", linkType);
    trackingParams.put("linkId", selectedIndex);
    trackingParams.put("bucketRank", 1);
    trackingParams.put("bucketQuery", "Overview");
    trackingParams.put("bucketCore", "card");
    trackingParams.put("roundTrip", getRoundTripTime());
    trackingParams.put("elapsed", (int) (System.currentTimeMillis() - sessionStart));
    trackEvent(activity, trackingParams);
  }

  /**
   * Sends nothing at all without a connection, so callers get no offline toast from here. Success
   * and failure both reach handleSearchResponse on the UI thread, and SearchResultResponse works
   * out from status code and body which branch applies.
   */
  private void requestSearch(final String query, final String ont) {
    if (Constants.NetworkInfo.isConnected()) {

      // The banner is hidden while a search is in flight; onLoadBlocked shows it again.
      if (null != bannerSubView && View.VISIBLE == bannerSubView.getVisibility()) {
        bannerSubView.setVisibility(View.GONE);
      }

      // Both clocks restart here, so the round trips logged for this search and for later
      // suggestions measure from the same point.
      searchStartTime = System.currentTimeMillis();
      suggestStartTime = System.currentTimeMillis();

      InteractionNetService.INSTANCE.requestInteractionsByParam(query, ont, new ResponseCallback() {
        @Override
        public void onSuccess(final int statusCode, final String response) {
          super.onSuccess(statusCode, response);
          activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
              handleResult(query, statusCode, response);
            }
          });
        }

        @Override
        public void onFailure(final int statusCode, final String response, Throwable error) {
          super.onFailure(statusCode, response, error);
          activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
              handleResult(query, statusCode, response);
            }
          });
        }

        private void handleResult(final String query, final int statusCode, final String content) {
          handleSearchResponse(query, new SearchResultResponse(statusCode, query, content));
        }
      });
    }
  }

  private void trackCategoryClick(String linkType, String labelName) {
    logLabelClick(linkType, labelName, "category");
  }

  /**
   * Guideline mode asks the 'gl' ontology, every other mode its searchType, and the feedback state
   * resets for the new query. Without a connection no request is sent and local results with the
   * offline toast are shown instead.
   */
  private void requestSuggestions(final String query) {
    if (Constants.NetworkInfo.isConnected()) {
      feedbackState = FeedbackType.init_feedback;
      suggestStartTime = System.currentTimeMillis();
      InteractionNetService.INSTANCE.requestInteractionsByOntology(query,
          isGl() ? "gl" : searchType, new ResponseCallback() {
            @Override
            public void onSuccess(final int statusCode, final String response) {
              super.onSuccess(statusCode, response);
              activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                  handleSuggestion(statusCode, query, response);
                }
              });
            }

            @Override
            public void onFailure(final int statusCode, final String response, Throwable error) {
              super.onFailure(statusCode, response, error);
              activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                  handleSuggestion(statusCode, query, response);
                }
              });
            }

            private void handleSuggestion(final int statusCode, final String query, final String response) {
              // The first argument is the text that was sent, so handleSuggestions can compare it
              // with the text in the box when the response arrives.
              handleSuggestions(query,
                  new SearchTermResponse(statusCode, query, response));
            }
          });
    } else {
      refreshResults();
      showOfflineMessage();
    }
  }

  private void moveCursorToEnd() {
    // move cursor to the end of the query
    searchEdit.setSelection(searchEdit.getText().length());
  }

  /**
   * Logs the pmh event with the current query before leaving through the activity's home handler.
   */
  private void onHomeClicked() {
    if (isAllSearch()) {
      TrackerRegistry.trackEvent("Universal Search - Home - Click", Maps.mapOf("Event ID", "taxo85.0"));
    } else if (isRx()) {
      TrackerRegistry.trackEvent("Drugs - Home - Click", Maps.mapOf("Event ID", "taxo113.0"));
    }
    logPmhClick();
    activity.homeClick(null);
  }

  private void onDiseaseTitleClicked(MonographListItem ml) {
    logMonographClick("dx", ml.getHeader());
    EpocLogger.debug("------- Disease Title Clicked -------------");

    if (isAllSearch()) {
      TrackerRegistry.trackEvent("Universal Search - Search Result Card - Category Name - Select",
          Maps.mapOf(
              "Event ID", "taxo94.0",
              "Searched Asset Name", searchAssetName,
              "Category Name", "Title"
          ));
    }

    if (this.autoSearch || activity == null) {
      return;
    }

    final Map<String, String> navDataMap;
    if (isAllSearch()) {
      navDataMap = Maps.mapOf("Source", "Universal Search");
    } else {
      navDataMap = Maps.mapOf("Source",  "Diseases  Search");
      trackDiseaseSelect("Disease Title", getSearchAssetName(),
          sectionResolver.resolveSectionLabel(selectedIndex, remoteConfig), getSearchAssetName());
    }
    // Adds the group-to-details pair, both taken from resource strings, to the navigation
    // parameters.
    navDataMap.put(activity.getString(R.string.group), activity.getString(R.string.details));
    String pathToMono = "epoc://dx/monograph/" + selectedIndex;

    activity.openUriWithParams(pathToMono, navDataMap);
  }

  /**
   * Unlike most log methods, the round trip sent here is the suggestion round trip itself, even
   * while it is still -1.
   */
  private void logDeleteClick(String query) {
    trackingParams.clear();
    trackingParams.put("query", query);
    trackingParams.put("clickType", "delete");
    trackingParams.put("roundTrip", (int) roundTripSuggest);
    trackingParams.put("elapsed", (int) (System.currentTimeMillis() - sessionStart));
    trackEvent(getActivity(), trackingParams);
  }

  private void onCardItemClicked(MonographItem section, int position) {
    boolean upgradeRequired = isAutoSearch();
    String sectionName = section.getMonographItem();
    EpocLogger.error(">>> " + sectionName + "; (index = " + position + ") clicked...");
    if (isAllSearch()) {
      TrackerRegistry.trackEvent("Universal Search - Search Result Card - Category Name - Select",
          Maps.mapOf(
              "Event ID", "taxo94.0",
              "Searched Asset Name", searchAssetName,
              "Category Name", sectionName
          ));
    }
    if (upgradeRequired) {
      onSearchLoaded("Dx", upgradeRequired);
      if (activity != null) {
        activity.openUri2("epoc://upgrade");
      }
    } else if (activity != null) {
      String sectionKey = sectionResolver.resolveSectionLabel(selectedIndex, remoteConfig);
      String type = "?view=" + new MonographSectionOrder(Epoc.getAppContext(), remoteConfig)
          .findSectionKey(sectionName, sectionKey,
              remoteConfig.getAppRemoteConfig().getMonographOrder());
      String path = "epoc://dx/monograph/" + selectedIndex + type;

      activity.openUri2(path);

      if (isDx()) {
        trackDiseaseSectionSelect(path, sectionKey);
      }
    }
  }

  /**
   * Only all-search, drug and guideline modes send an event; other modes send nothing.
   */
  private void logSearchBarClick() {
    if (isAllSearch()) {
      TrackerRegistry.trackEvent("Universal Search - Search Bar - Click",
          Maps.mapOf(
              "Event ID", "taxo84.0",
              "Source", "Universal Search"
          ));
    } else if (isRx()) {
      TrackerRegistry.trackEvent("Drugs - Search Bar - Click", Maps.mapOf("Event ID", "taxo115.0"));
    } else if (isGl()) {
      TrackerRegistry.trackEvent("Guidelines - Search Bar - Click", Maps.mapOf("Event ID", "taxo166.0"));
    }
  }

  /**
   * Logs parse time, restarts the clock and filters locally for the query that failed before
   * showing the offline toast.
   */
  private void handleSearchFailure(String query) {
    EpocLogger
        .info("TIME. search FAILED parse time start. " + query + ": " + (System.currentTimeMillis()
            - parseStartTime));
    parseStartTime = System.currentTimeMillis();
    filterLocal(query);
    showOfflineMessage();
  }

  private void showOfflineFallback() {
    refreshResults();
    showOfflineMessage();
  }

  /**
   * Null or empty constraints change nothing. The filter works on the current searchResults with
   * the box text, mode and secondary term; the adapter is rebuilt only for a non-empty result, so
   * an empty one leaves the old rows on screen while searchResults has already been replaced.
   */
  private void filterLocal(CharSequence constraint) {
    EpocLogger.debug("UL performFiltering " + constraint);
    if (constraint != null && constraint.length() > 0) {
      ArrayList<ProductClassGroup> filtered =
          LocalSearchFilter.filter(constraint, searchEdit.getText().toString(), searchType,
              this.secondaryTerm, searchResults, autoSearch);
      searchResults = filtered;
      if (filtered != null && !filtered.isEmpty()) {
        // setResultsAdapter below builds another adapter from the flattened rows and installs that
        // one.
        resultsAdapter = new SearchResultsAdapter(activity, searchResults, this);
        setResultsAdapter(searchResults, "local_results");
      }
    }
  }

  /**
   * Clears the filter's cached state first; an empty or blank box reloads history in all-search
   * mode only, any other text is filtered locally.
   */
  private void refreshResults() {
    LocalSearchFilter.clear();
    if (searchEdit.getText().toString().trim().length() == 0) {
      if (isAllSearch()) {
        loadHistory(true);
      }
    } else {
      filterLocal(searchEdit.getText().toString());
    }
  }

  /**
   * History is read on a background thread and turned into sections in onPostExecute on the UI
   * thread, where historyResults is assigned; postDisplay decides whether it is also put on
   * screen. Outside all-search mode nothing is loaded.
   */
  private void loadHistory(final boolean postDisplay) {
    if (isAllSearch()) {
      class HistoryLoadTask extends AsyncTask<Void, Void, Void> {
        ArrayList<ListItem> results = new ArrayList<>();
        int offset = 0;

        @Override
        protected Void doInBackground(Void... params) {
          results = SearchHistoryRepository.INSTANCE.loadHistory(searchType, offset, results, 2);
          EpocLogger.debug("Search", "In background post execute");
          return null;
        }

        @Override
        protected void onPostExecute(Void result) {
          EpocLogger.debug("Search", "History list is updating.");
          historyResults = SearchHistoryRepository.INSTANCE.buildSections(searchType, results, true, true);
          EpocLogger.debug("Search", "History results updated from DB. postDisplay? " + postDisplay);
          if (postDisplay) {
            showHistory();
          }
        }
      }

      new HistoryLoadTask().execute(new Void[0]);
    }
  }

  /**
   * Acts only with a banner, no result card and blocked set by showList. A first group with more
   * than one child hides the banner; anything else shows it, reloads the page, which makes
   * SearchWebViewClient ask for the banner data again, and logs a view.
   */
  private void updateBanner() {
    if (bannerSubView != null && !showCard && blocked) {
      if (searchResults != null && !searchResults.isEmpty() && searchResults.get(0)
          .getChildren() != null && searchResults.get(0).getChildren().size() > 1) {
        bannerSubView.setVisibility(View.GONE);
      } else {
        bannerSubView.setVisibility(View.VISIBLE);
        bannerWebView.reload();
        analytics
            .trackEvent("Search Banner Message - Search Banner Message - View", "taxo440.0",
                bannerData);
      }
    }
  }

  /**
   * Full search round trip first, then suggestion round trip, then time since the session start:
   * with roundTrip -1 and roundTripSuggest 220 the result is 220.
   */
  private int getRoundTripTime() {
    if (roundTrip > -1) {
      return (int) roundTrip;
    }
    if (roundTripSuggest > -1) {
      return (int) roundTripSuggest;
    }
    return (int) (System.currentTimeMillis() - sessionStart);
  }

  private void bindRetryIcon() {
    retryIcon = rootView.findViewById(R.id.retry_icon);
    retryIcon.setOnClickListener(view -> onRetryClicked(view));
  }

  /**
   * Reads the URL from the link view's tag, passes it through ExternalLinkPolicy.stripMarker and
   * opens it titled with the tapped view's text.
   */
  private void openAdLink(TextView v, int linkViewId) {
    TextView linkView = commercialAdSection.findViewById(linkViewId);
    String adUrl = linkView.getTag() != null ? linkView.getTag().toString() : null;
    openAdUrl(v.getText().toString(), ExternalLinkPolicy.stripMarker(adUrl));
  }

  /**
   * A null query leaves the box untouched; otherwise the text is set, which runs the text watcher,
   * and the cursor goes to the end. searchEdit has to be assigned by bindViews before this runs.
   */
  private void restoreQuery(String query) {
    EpocLogger.debug(this, "Search Query = " + query);
    if (null != query) {
      searchEdit.setText(query);
      moveCursorToEnd();
    }
  }

  /**
   * Only commercial-search beta users get the ad header. It is inflated without a parent, and the
   * ad section starts hidden with no tag until bindCommercialAd fills it; the display URL, boxed
   * warning, ISI and PI views each get their click handler here.
   */
  private void setupCommercialAdHeader(LayoutInflater layoutInflater) {
    if (!Epoc.getInstance().getAuthPermissionManager().isCommercialSearchBeta()) {
      return;
    }
    View header = layoutInflater.inflate(R.layout.search_header_ad_commercial, null);
    commercialAdHeader = header;
    if (header == null) {
      EpocLogger.error(this, "Error: Cannot find search commercial AD HEADER.");
      return;
    }
    if ((commercialAdSection = header.findViewById(R.id.search_commercial_ad_section)) == null) {
      EpocLogger.error(this, "Error: Cannot find search commercial AD SECTION.");
      return;
    }
    TextView displayUrl = commercialAdHeader.findViewById(R.id.textview_display_url);
    TextView warningLink =
        commercialAdSection.findViewById(R.id.textview_search_commercial_ad_bbw_msg_link);
    TextView isiLink = commercialAdHeader.findViewById(R.id.textview_link_isi);
    TextView piLink = commercialAdHeader.findViewById(R.id.textview_link_pi);
    commercialAdSection.setVisibility(View.GONE);
    commercialAdSection.setTag(null);
    displayUrl.setOnClickListener(view -> onDisplayUrlClicked(view));
    warningLink.setOnClickListener(view -> onBlackBoxWarningClicked(view));
    isiLink.setOnClickListener(view -> onIsiClicked(view));
    piLink.setOnClickListener(view -> onPiClicked(view));
  }

  /**
   * An alt med title tapped with autoSearch set goes to the upgrade screen; any other tap opens
   * the drug monograph at selectedIndex minus one.
   */
  private void onSearchCardTypeClicked(Activity hostActivity, String type, String name) {
    logMonographClick(type, name);
    EpocLogger.debug(this,
        "***** handleSearchCardTypeClicked(): Drug Title Clicked (type = " + type + ") *****");
    if (type.compareToIgnoreCase("altmed") == 0 && autoSearch) {
      navigateToUpgrade(name, "Alt Meds");
    } else if (activity != null) {
      activity.openUri2("epoc://rx/monograph/" + (selectedIndex - 1));
    }
  }

  private void submitCurrentQuery(String ont) {
    search(searchEdit.getText().toString(), ont);
  }

  /**
   * Offline shows the offline toast, online clears it unless a tip is showing; a null history list
   * is replaced by an empty one before showList gets it.
   */
  private void showHistory() {
    if (!Epoc.getInstance().getNetworkService().isOnline()) {
      showOfflineMessage();
    } else if (shouldShowTip()) {
      resetToast();
    }
    if (historyResults == null) {
      historyResults = new ArrayList<>();
    }
    showList(historyResults, true, "recent");
  }

  /**
   * Empty terms send nothing; the request goes out with searchType as its ontology.
   */
  private void search(String term, String ont) {
    suggestionPending = true;
    if (term.length() > 0) {
      EpocLogger.debug("search term: " + term);
      EpocLogger.info("time. search request time. " + term + ": " + (System.currentTimeMillis() - parseStartTime));
      requestSearch(term, searchType);
      EpocLogger.info("time. search request sent elapsed. " + term + ": " + (System.currentTimeMillis() - parseStartTime));
    }
  }

  /**
   * Same lifecycle guard as handleSearchResponse. Failed responses show local results and the
   * sign-in toast, timeouts and server errors local results and the offline toast, not-requested
   * ones the offline fallback; only a response for the text still in the box replaces the list.
   */
  private void handleSuggestions(String query, SearchTermResponse response) {
    if (getActivity() != null && !getActivity().isFinishing() && isVisible()) {
      if (response != null) {
        if (response.isFailed()) {
          refreshResults();
          logClearOrNoResults();
        } else if (!response.isTimeout() && !response.isServerError()) {
          if (response.isNotRequested()) {
            showOfflineFallback();
          } else {
            if (Epoc.getInstance().getNetworkService().isOnline() && shouldShowTip()) {
              resetToast();
            }
            String current = searchEdit.getText().toString();
            // ignore suggestions for a query that is no longer in the search box
            if (query != null && current.length() > 0 && query.equalsIgnoreCase(current)) {
              // The adapter shows every suggestion item, while displayItems keeps a 'DID YOU
              // MEAN:' header plus the items without the first and last for a later empty search:
              // five items keep items two to four, and two or fewer leave displayItems empty.
              searchResults.clear();
              displayAdapter(resultsAdapter = new SearchResultsAdapter(activity, response.getItems(), this));
              if (synonymLayout != null) {
                synonymLayout.setVisibility(View.GONE);
              }
              displayItems.clear();
              ArrayList<ViewItem> suggestions = new ArrayList<>(response.getItems());
              if (suggestions.size() > 2) {
                ListItem header = new ListItem("DID YOU MEAN:", 10, 0, null);
                SuggestionHeaderItem headerItem = new SuggestionHeaderItem(header, 0);
                displayItems.add(headerItem);
                suggestions.remove(0);
                suggestions.remove(suggestions.size() - 1);
                displayItems.addAll(suggestions);
              }
              // The suggestion round trip is logged only for queries of one or two characters, as
              // a time event when non-negative and as a slow connection otherwise.
              roundTripSuggest = response.getTimestamp() - suggestStartTime;
              if (query.length() <= 2) {
                long suggestRoundTrip = roundTripSuggest;
                if ((int) suggestRoundTrip > -1) {
                  logTimeClick(query, suggestRoundTrip);
                } else {
                  logSlowConnection();
                }
              }
              EpocLogger.debug("mRoundTripSuggest: " + roundTripSuggest);
            }
          }
        } else {
          refreshResults();
          showOfflineMessage();
        }
      } else {
        showOfflineFallback();
      }
    }
  }

  /**
   * Any non-empty text requests suggestions unless suggestionPending was cleared, in which case
   * this one change is skipped. Empty text shows history in all-search mode and an empty list in
   * other modes.
   */
  private void onQueryChanged() {
    if (searchEdit.getText().toString().length() >= 1) {
      if (suggestionPending) {
        parseStartTime = System.currentTimeMillis();
        EpocLogger.info("TIME. send suggestion request: " + parseStartTime);
        requestSuggestions(searchEdit.getText().toString());
      } else {
        EpocLogger.debug("Get suggestions is " + suggestionPending);
        suggestionPending = true;
      }
    } else if (searchEdit.getText().toString().length() == 0) {
      EpocLogger.debug("Search", "Getting history results");
      if (isAllSearch()) {
        loadHistory(true);
      } else {
        searchResults.clear();
        showList(searchResults, true, null);
      }
    }
  }

  /**
   * Reads the view parameter back from the path and logs only when DxMonograph has a display title
   * for it.
   */
  private void trackDiseaseSectionSelect(String path, String sectionKey) {
    String view = Uri.parse(path).getQueryParameter("view");
    String sectionName = DxMonograph.getTitleOverrides().get(view);
    if (!TextUtils.isEmpty(sectionName)) {
      trackDiseaseSelect("Search Monograph Component", sectionName, sectionKey, searchAssetName);
    }
  }

  /**
   * Hides the keyboard for whichever view has focus; nothing happens when no view has focus.
   */
  private void hideKeyboardFromFocus() {
    if (getActivity().getCurrentFocus() != null) {
      ((InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE))
          .hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), 0);
    }
  }

  private void logFormularyClick() {
    TrackerRegistry.trackEvent("Formulary - Search Result Card - Formulary - Select",
        Maps.mapOf("Event ID", "taxo394.0", "Searched Asset Name", searchAssetName));
  }

  /**
   * Sent only in all-search and drug modes, with the typed text and the selected asset.
   */
  private void trackOfflineResultSelect(String assetName, String assetType) {
    String query = searchEdit.getText().toString();
    if (isAllSearch()) {
      TrackerRegistry.trackEvent("Universal Search - Search Bar - Offline Results - Select",
          Maps.mapOf("Event ID", "taxo97.0", "Search Term", query, "Asset Name", assetName,
              "Asset Type", assetType));
    } else if (isRx()) {
      TrackerRegistry.trackEvent("Drugs - Search Bar - Offline Results - Select",
          Maps.mapOf("Event ID", "taxo349.0", "Search Term", query, "Drug Name", assetName));
    }
  }

  /**
   * Clears the toast and resends suggestions for the current text; requestSuggestions shows the
   * offline toast again if there is still no connection.
   */
  private void onRetryClicked(View view) {
    setToast("");
    requestSuggestions(searchEdit.getText().toString());
  }

  /**
   * After a no-results screen the pick counts as a manual search; otherwise it is a suggestion
   * pick for the current mode, and in all-search mode the rank is sent minus one, so rank 3 is
   * reported as '2'.
   */
  private void onSearchSuggestionPicked(String suggestion, int rank) {
    Map<String, String> data = Maps.mapOf("Search Term", searchEdit.getText().toString(),
        "Selected Search Suggestion", suggestion);
    if (noResults) {
      if (isAllSearch()) {
        data.put("Event ID", "taxo93.1");
        TrackerRegistry.trackEvent("Universal Search - Search Bar - Manual Search - Select", data);
      } else if (isGl()) {
        data.put("Event ID", "taxo359.0");
        TrackerRegistry.trackEvent("Guidelines - Search Bar - Manual Search - Select", data);
      }
    } else if (isAllSearch()) {
      data.put("Event ID", "taxo87.0");
      data.put("Suggestion Rank", String.valueOf(rank - 1));
      TrackerRegistry.trackEvent("Universal Search - Search Bar - Search Suggestions - Select", data);
    } else if (isRx()) {
      data.put("Event ID", "taxo116.0");
      TrackerRegistry.trackEvent("Drugs - Search Bar - Search Suggestions - Select", data);
    } else if (isGl()) {
      data.put("Event ID", "taxo167.0");
      TrackerRegistry.trackEvent("Guidelines - Search Bar - Search Suggestions - Select", data);
    } else if (isId()) {
      data.put("Event ID", "taxo253.0");
      TrackerRegistry.trackEvent("ID Tx Selector - Search Bar - Open Keyboard - Click", data);
    }
  }

  /**
   * Skipped while the fragment is detached, since getResources needs an attached fragment. Each
   * call installs a new vertical layout manager and makes the list visible again after
   * afterTextChanged hid it.
   */
  private void displayAdapter(SearchResultsAdapter adapter) {
    if (getActivity() != null && isAdded()) {
      LinearLayoutManager manager =
          new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false);
      resultsRecycler.setVisibility(View.VISIBLE);
      resultsRecycler.setBackgroundColor(getResources().getColor(R.color.white));
      resultsRecycler.setLayoutManager(manager);
      resultsRecycler.setAdapter(adapter);
    }
  }

  private void onDisplayUrlClicked(View view) {
    onCommercialDisplayUrlClicked((TextView) view);
  }

  /**
   * Uses its own resolver and config rather than the fields. A full layout titles the card with
   * the quick reference string and also shows the commercial title card, any other layout uses the
   * result title. The card and its view event are added only for a positive result id with at
   * least one section id.
   */
  private void addDiseaseCard(List<ViewItem> items, SearchResultResponse results) {
    ResultGroup config = new MonographSectionResolver()
        .getSectionLayout(results.getResultId(), new RemoteConfigManager(Epoc.getInstance()));
    String title = "";
    String subtitle;
    if (config != null) {
      if (config.getType() == ResultType.type_full) {
        title = getContext().getString(R.string.quick_reference);
        subtitle = getContext().getString(R.string.search_result_view_detailed_sections, results.getTitle());
        showCommercialTitle(results.getTitle(),
            getContext().getString(R.string.search_synonyms_text, searchEdit.getText().toString()));
      } else {
        title = results.getTitle();
        subtitle = getContext().getString(R.string.search_result_view_detailed_sections, results.getTitle());
      }
    } else {
      subtitle = "";
    }
    if (results.getResultId() > 0 && config != null && config.getSectionsIds() != null
        && config.getSectionsIds().size() > 0) {
      items.add(new MonographListItem(title, subtitle, toListItems(config.getSectionsIds())));
      logResultsViewed();
    }
  }

  /**
   * ISI and PI links differ only in the view whose tag holds the URL.
   */
  private void onIsiClicked(View view) {
    EpocLogger.error("****** ISI CLICKED **********");
    openAdLink((TextView) view, R.id.textview_link_isi);
  }

  private void onPiClicked(View view) {
    EpocLogger.error("****** PI CLICKED **********");
    openAdLink((TextView) view, R.id.textview_link_pi);
  }

  /**
   * 'recent' and 'local_results' flatten the given groups into rows; any other cache type, null
   * included, passes searchResults itself, not the list argument, to the adapter.
   */
  private void setResultsAdapter(ArrayList<ProductClassGroup> list, String cacheType) {
    SearchRepository repo = new SearchRepository();
    if (!"recent".equalsIgnoreCase(cacheType) && !"local_results".equalsIgnoreCase(cacheType)) {
      resultsAdapter = new SearchResultsAdapter(activity, searchResults, this);
    } else {
      ArrayList<ViewItem> items = repo.flattenSections(list);
      resultsAdapter = new SearchResultsAdapter(activity, items, this);
    }
    displayAdapter(resultsAdapter);
  }

  /**
   * Looks the section up again when needed and stores the AdItem as its tag for the display URL
   * click. Each view is filled only when found, and URLs go into tags read back by the click
   * handlers. The boxed warning becomes HTML with a 'More info' link to its URL, or the line is
   * hidden when there is no warning.
   */
  private void bindCommercialAd(AdItem ad) {
    if (commercialAdSection == null) {
      commercialAdSection = commercialAdHeader.findViewById(R.id.search_commercial_ad_section);
    }
    View section = commercialAdSection;
    if (section == null) {
      EpocLogger.error(this, "UI Error: Could not find Commercial AD Section");
      return;
    }
    section.setTag(ad);
    TextView title = commercialAdSection.findViewById(R.id.textview_search_commercial_ad_title);
    if (title != null) {
      title.setText(ad.getTitle());
    }
    ImageButton image = commercialAdSection.findViewById(R.id.image_search_commercial_ad_image);
    if (image != null) {
      image.setTag(ad.getClickUrl());
    }
    TextView displayUrl = commercialAdSection.findViewById(R.id.textview_display_url);
    if (displayUrl != null) {
      displayUrl.setText(ad.getDisplayUrl());
      displayUrl.setTag(ad.getClickUrl());
    }
    TextView description =
        commercialAdSection.findViewById(R.id.textview_search_commercial_ad_description);
    if (description != null) {
      description.setText(ad.getDescription());
    }
    TextView warningLink =
        commercialAdSection.findViewById(R.id.textview_search_commercial_ad_bbw_msg_link);
    String warning = ad.getBoxedWarning();
    if (warning != null && !warning.isEmpty()) {
      String warningUrl = ad.getBoxedWarningUrl();
      warningLink.setText(
          HtmlCompat.fromHtml(warning + " <a href=\"" + warningUrl + "\">More info</a>", 0));
      warningLink.setTag(warningUrl);
    } else {
      warningLink.setVisibility(View.GONE);
    }
    TextView isiLink = commercialAdSection.findViewById(R.id.textview_link_isi);
    if (isiLink != null) {
      isiLink.setTag(ad.getIsiUrl());
    }
    TextView piLink = commercialAdSection.findViewById(R.id.textview_link_pi);
    if (piLink != null) {
      piLink.setTag(ad.getPiUrl());
    }
  }

  private void onHomeIconClick(View v) {
    onHomeClicked();
  }

  /**
   * All-search mode keeps the default hint and leaves dataSourceTitle null; a type not listed here
   * changes nothing.
   */
  private void updateHint() {
    if (!isAllSearch()) {
      if ("rx".equals(searchType)) {
        searchEdit.setHint(getResources().getString(R.string.Tap_to_search_drugs));
        dataSourceTitle = getResources().getString(R.string.datasource_title_rx);
      } else if ("dx".equals(searchType)) {
        searchEdit.setHint(getResources().getString(R.string.Tap_to_search_diseases));
        dataSourceTitle = getResources().getString(R.string.datasource_title_dx);
      } else if ("id".equals(searchType)) {
        searchEdit.setHint(getResources().getString(R.string.Tap_to_search_id));
        dataSourceTitle = getResources().getString(R.string.datasource_title_id);
      } else if ("lab".equals(searchType)) {
        searchEdit.setHint(getResources().getString(R.string.Tap_to_search_lab_tests));
        dataSourceTitle = getResources().getString(R.string.datasource_title_lab);
      } else if ("table".equals(searchType)) {
        searchEdit.setHint(getResources().getString(R.string.Tap_to_search_tables));
        dataSourceTitle = getResources().getString(R.string.datasource_title_tables);
      } else if (isGl()) {
        searchEdit.setHint(getResources().getString(R.string.Tap_to_search_guidelines));
        dataSourceTitle = getResources().getString(R.string.datasource_title_guideline);
      } else if ("icd10".equals(searchType)) {
        searchEdit.setHint(getResources().getString(R.string.search_icd_10));
        dataSourceTitle = getResources().getString(R.string.datasource_title_icd10);
      } else if ("altmeds".equals(searchType)) {
        searchEdit.setHint(getResources().getString(R.string.Tap_to_search_alt_meds));
        dataSourceTitle = getResources().getString(R.string.datasource_title_alt_meds);
      } else if ("devices".equals(searchType)) {
        searchEdit.setHint(getResources().getString(R.string.Tap_to_search_med_devices));
        dataSourceTitle = getResources().getString(R.string.datasource_title_med_devices);
      }
    }
  }

  /**
   * Rows are built in order: drug cards for rx, altmed or otc types; a disease card for paid users
   * on dx; a related content header when groups follow; the groups, reordered for free users when
   * remote config asks; then either the no-results block or a trailing feedback row. A 'search'
   * source also turns the search button into a back arrow.
   */
  private void showResultsFor(ArrayList<ProductClassGroup> list, SearchResultResponse results,
      String source) {
    List<ViewItem> items = new ArrayList<>();
    if ("search".equalsIgnoreCase(source)) {
      searchButton.setImageResource(R.drawable.ic_arrow_back_black_24dp);
      searchButton.setOnClickListener(view -> onBackClicked(view));
      if ("rx".equalsIgnoreCase(results.getType()) || "altmed".equalsIgnoreCase(results.getType())
          || "otc".equalsIgnoreCase(results.getType())) {
        new CardBuilder().addDrugCards(autoSearch, isAllSearch(), searchAssetName, isAltMed, isOtc,
            searchEdit.getText().toString(), this, activity, items, results);
        if (!items.isEmpty()) {
          logResultsViewed();
        }
      }
      if (Epoc.getAuthCredentials().isPaidUser() && results.getType().equalsIgnoreCase("dx")) {
        addDiseaseCard(items, results);
      }
      if (!list.isEmpty()) {
        items.add(new HeaderItem(getString(R.string.related_content), 1));
      }
    }
    // remoteConfig is rebuilt on each call before the sort flag is read.
    remoteConfig = new RemoteConfigManager(Epoc.getInstance());
    items.addAll(Epoc.getAuthCredentials().isFreeUser()
        && remoteConfig.getAppRemoteConfig().getEnableFreeUserSortResultOrder()
        ? new MonographSectionResolver().sortForFreeUser(list, remoteConfig) : list);
    // With nothing to show, the list becomes the typed term, the stored suggestion rows and an
    // editable feedback row, and the empty search is logged.
    if (items.isEmpty()) {
      noResults = true;
      items.add(new SearchTermItem(searchEdit.getText().toString()));
      items.addAll(displayItems);
      items.add(new EditableFeedbackItem(feedbackState));
      if (dataSourceTitle != null) {
        logSearchRequest();
      } else {
        logNoResults(false);
      }
    } else {
      noResults = false;
      items.add(new FeedbackItem(feedbackState));
    }
    if (!items.isEmpty()) {
      displayAdapter(resultsAdapter = new SearchResultsAdapter(activity, items, this));
    }
  }

  /**
   * Acts only on a key-down event; editor actions that come without a KeyEvent return false and
   * are left to default handling. suggestionPending is cleared before the search, which sets it
   * again, and the keyboard is hidden afterwards.
   */
  private boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
    if (event != null && event.getAction() == KeyEvent.ACTION_DOWN) {
      EpocLogger.debug("onEditorAction. actionId: " + actionId);
      logManualSearch(true);
      suggestionPending = false;
      preSuggestionText = searchEdit.getText().toString();
      clickRank = -1;
      submitCurrentQuery(searchType);
      searchEdit.clearFocus();
      hideKeyboard(view);
      return true;
    }
    return false;
  }

  /**
   * Opens the ad's display URL from the tag set by bindCommercialAd, then acknowledges the ad
   * stored on the section with true.
   */
  private void onCommercialDisplayUrlClicked(TextView view) {
    EpocLogger.error("****** Commercial Search (display site=" + view.getText().toString()
        + ") clicked **********");
    if (activity != null) {
      TextView displayUrl = commercialAdSection.findViewById(R.id.textview_display_url);
      openAdUrl(displayUrl.getText().toString(),
          displayUrl.getTag() != null ? displayUrl.getTag().toString() : null);
      View section = commercialAdSection;
      if (section != null) {
        AdItem ad = (AdItem) section.getTag();
        new AdAcknowledgeTask(ad, true).execute();
      }
    }
  }

  /**
   * The lists are created first so later callbacks can clear and fill them. Toast views are looked
   * up only while toastView is still null. History loads and shows on the first creation, later
   * creations reload it silently unless blocked is set.
   */
  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    this.inflater = inflater;
    rootView = inflater.inflate(R.layout.fragment_search, container, false);
    titleCard = rootView.findViewById(R.id.jtbdSearchCardTitle);
    autoSearch = Epoc.getAuthCredentials().isFreeUser();
    searchResults = new ArrayList<>();
    displayItems = new ArrayList<>();
    historyResults = new ArrayList<>();
    if (rootView != null) {
      if (toastView == null) {
        toastView = rootView.findViewById(R.id.search_toast);
        toastLayout = rootView.findViewById(R.id.search_toast_lyt);
        bindRetryIcon();
      }
      resultsRecycler = rootView.findViewById(R.id.search_fragment_rv);
      setupCommercialAdHeader(inflater);
      // Comes before bindViews, which calls analytics.requestAd(); analytics is never assigned in
      // this class, so it must be non-null by then.
      DaggerSearchComponent.builder().setModule(new SearchDependencies(this, requireContext())).build().onItemSelected(this);
      rootView.requestFocus();
      bindViews();
    }
    resetToast();
    if (firstLoad) {
      loadHistory(true);
      firstLoad = false;
    } else if (!blocked) {
      loadHistory(false);
    }
    return rootView;
  }

  /**
   * Cancels the feedback requests started by onSectionOpened; nothing is cancelled when no section
   * was opened.
   */
  @Override
  public void onDestroy() {
    super.onDestroy();
    FeedbackSubmitDataSource helper = this.dialogHelper;
    if (helper != null) {
      helper.cancelRequests();
    }
  }

  /**
   * Sends the pmh event with the current query as the view goes away.
   */
  @Override
  public void onDestroyView() {
    logPmhClick();
    super.onDestroyView();
  }

  /**
   * Success and failure send the same submit event; only the log line differs.
   */
  @Override
  public void onSubmitted(String sectionName, String sectionId, String message) {
    EpocLogger.info(getString(R.string.feedbackSent));
    SearchAnalytics.trackFeedbackSubmit(this.trackerRegistry, sectionName, sectionId, message);
  }

  @Override
  public void onFailed(String sectionName, String sectionId, String message) {
    EpocLogger.info(getString(R.string.feedbackNotSent));
    SearchAnalytics.trackFeedbackSubmit(this.trackerRegistry, sectionName, sectionId, message);
  }

  /**
   * Logs the result click, then names the asset by its code, or by its detail for icd10 links; the
   * facet name goes out in upper case, or empty when null.
   */
  public void logFacetClick(String facetType, int facetRank, int assetRank, ListItem item,
      String linkType, String log) {
    logResultClick(facetRank, assetRank, item, linkType);
    EpocLogger.debug("Search", log);
    String query = item.getCode();
    if ("icd10".equals(linkType)) {
      query = item.getDetail();
    }
    if (isAllSearch()) {
      TrackerRegistry.trackEvent("Universal Search - Search Result Facet - Asset Name - Select",
          Maps.mapOf(
              "Event ID", "taxo95.0",
              "Searched Asset Name", getSearchAssetName(),
              "Facet Name", facetType != null ? facetType.toUpperCase() : "",
              "Asset Name", query,
              "Asset Type", linkType,
              "Asset Name Position", String.valueOf(assetRank),
              "Search Facet Position", String.valueOf(facetRank)
          ));
    }
  }

  /**
   * Null gives 'More Results'. Words are split on single spaces, lowercased and capitalised, and
   * the empty pieces left by repeated spaces are dropped, so 'ALL  LABS' gives 'All Labs'.
   */
  protected String capitalizeWords(String s) {
    String[] spaces;
    if (s != null) {
      spaces = s.toLowerCase().split(" ");
    } else {
      return "More Results";
    }

    StringBuilder formatted = new StringBuilder();

    for (int i = 0; i < spaces.length; i++) {
      if (spaces[i].length() > 0) {
        if (i > 0) {
          formatted.append(" ");
        }
        formatted.append(spaces[i].substring(0, 1).toUpperCase());
        if (spaces[i].length() > 1) {
          formatted.append(spaces[i].substring(1));
        }
      }
    }

    return formatted.toString();
  }

  /**
   * Dispatches on the row type: list rows go to handleListClick, disease title cards to
   * onDiseaseTitleClicked and section entries to onCardItemClicked; other types are ignored.
   */
  @Override
  public void onItemClicked(ViewItem item, int rank, String tabKey, int position) {
    if (item instanceof ListItem) {
      ListItem li = (ListItem) item;
      EpocLogger.info("onItemClick:: SearchFragment :: " + li.getCode() + " :: " + rank);
      handleListClick(li, rank, tabKey, position);
    } else if (item instanceof MonographListItem) {
      onDiseaseTitleClicked((MonographListItem) item);
    } else if (item instanceof MonographItem) {
      onCardItemClicked((MonographItem) item, rank);
    }
  }

  @Override
  public void onSearchSubmitted(String tabValue, String searchQuery) {
    activity.openScreen(tabValue, searchQuery);
  }

  /**
   * Shows the sign-in failure text with the eleven characters of 'login again' made clickable; the
   * link clears the toast and opens the account screen. The text is set only when the phrase is
   * found, so otherwise the toast keeps what it showed and its visibility follows that text.
   */
  protected void logClearOrNoResults() {
    if (toastView == null && rootView != null) {
      toastView = rootView.findViewById(R.id.search_toast);
    }
    if (toastView != null) {
      if (activity != null) {
        final SpannableStringBuilder spanBuilder =
            new SpannableStringBuilder(activity.getString(R.string.search_auth_failed));

        final int spanStart = spanBuilder.toString().indexOf("login again");
        if (spanBuilder.length() > 11 && spanStart > -1) {
          spanBuilder.setSpan(new ClickableSpan() {
            @Override
            public void onClick(final View widget) {
              if (SearchResultsFragment.this.activity != null) {
                setToast("");
                Intent changeAccount =
                    new Intent(SearchResultsFragment.this.activity, ChangeAccountActivity.class);
                SearchResultsFragment.this.startActivity(changeAccount);
              }
            }
          }, spanStart, spanStart + 11, 0);
          toastView.setMovementMethod(LinkMovementMethod.getInstance());
          toastView.setText(spanBuilder, TextView.BufferType.SPANNABLE);
        }
        toastView.setVisibility(toastView.getText().length() > 0 ? View.VISIBLE : View.GONE);
      } else {
        toastView.setVisibility(View.GONE);
      }
    }
  }

  /**
   * Offline the offline message replaces any toast; online the toast is cleared.
   */
  protected void resetToast() {
    if (!Epoc.getInstance().getNetworkService().isOnline()) {
      showOfflineMessage();
    } else {
      setToast("");
    }
  }

  /**
   * Opens an ad link. Links carrying the external marker go to the system browser, all others
   * open within an {@link AdSearchWebViewsActivity}.
   *
   * @param linkTitle the title of the web page
   * @param urlToLaunch the URL to open
   */
  protected void openAdUrl(String linkTitle, String urlToLaunch) {
    if (urlToLaunch == null) {
      EpocLogger.error(this, "launchAdSearchWebViewActivityForUrl(title=\"" + linkTitle
          + "\" urlToLaunch==null)");
    } else if (ExternalLinkPolicy.containsMarker(urlToLaunch)) {
      Intent launchBrowser =
          new Intent("android.intent.action.VIEW",
              Uri.parse(ExternalLinkPolicy.stripMarker(urlToLaunch)));
      getContext().startActivity(launchBrowser);
    } else {
      final Intent searchAdWebviewIntent =
          new Intent(activity, AdSearchWebViewsActivity.class);
      searchAdWebviewIntent.putExtra("SearchViewAdViewTitle", linkTitle);
      searchAdWebviewIntent.putExtra("SearchAdLinkUrl", urlToLaunch);
      startActivity(searchAdWebviewIntent);
    }
  }

  @Override
  public void onSearchTermChanged(String sectionTag, String sectionName) {
    onSearchCardTypeClicked(activity, sectionTag, sectionName);
  }

  /**
   * Null counts as empty; empty text hides both the toast and its layout.
   */
  protected void setToast(String msg) {
    if (toastView != null) {
      toastView.setVisibility(msg != null && msg.length() > 0 ? View.VISIBLE : View.GONE);
      toastLayout.setVisibility(msg != null && msg.length() > 0 ? View.VISIBLE : View.GONE);
      toastView.setText(msg != null ? msg : "");
    }
  }

  /**
   * Only a FeedbackItem at that position takes the new state; the state is also kept so the next
   * rebuilt list shows the same choice.
   */
  @Override
  public void onFeedbackOptionChanged(int viewIndex, FeedbackType state) {
    ViewItem selectedItem = resultsAdapter.getItems().get(viewIndex);
    if (selectedItem instanceof FeedbackItem) {

      ((FeedbackItem) resultsAdapter.getItems().get(viewIndex)).setFeedbackType(state);
      feedbackState = state;
    }
  }

  /**
   * Refreshes the formulary name and the existing adapter, reloads history for an empty box and
   * clears clickInProgress so result taps work again after returning; updateBanner runs after
   * super.
   */
  @Override
  public void onResume() {
    if (activity != null) {
      ActionBar ab = activity.getSupportActionBar();
      if (ab != null) {
        ab.hide();
      }
    }
    updateFormularyValue();
    RecyclerView.Adapter adapter = resultsAdapter;
    if (adapter != null) {
      adapter.notifyDataSetChanged();
    }
    if (searchEdit.getText().toString().length() == 0) {
      EpocLogger.debug("Search", "Getting history results");
      if (isAllSearch()) {
        loadHistory(true);
      } else {
        searchResults.clear();
        showList(searchResults, true, null);
      }
    }
    clickInProgress = false;
    super.onResume();

    updateBanner();
  }

  @Override
  public void onStart() {
    super.onStart();
    // Paired with unregister in onStop.
    analytics.register();
  }

  public void logMonographClick(String linkType, String labelName) {
    logLabelClick(linkType, labelName, "monograph");
  }

  @Override
  public void onStop() {
    analytics.unregister();
    super.onStop();
  }

  /**
   * Sends the current box text as the query along with the usual round trip and elapsed values.
   */
  public void logClearClick(String query) {
    trackingParams.clear();
    trackingParams.put("query", searchEdit.getText().toString());
    trackingParams.put("clickType", "clear");
    trackingParams.put("roundTrip", getRoundTripTime());
    trackingParams.put("elapsed", (int) (System.currentTimeMillis() - sessionStart));
    trackEvent(activity, trackingParams);
  }

  /**
   * The link rank is fixed at 2 for interaction checks.
   */
  public void logDdiClick(int linkId, String linkType) {
    trackingParams.clear();
    trackingParams.put("query", searchEdit.getText().toString());
    trackingParams.put("clickType", "ddi");
    trackingParams.put("linkType", linkType);
    trackingParams.put("linkId", linkId);
    trackingParams.put("linkRank", 2);
    trackingParams.put("roundTrip", getRoundTripTime());
    trackingParams.put("elapsed", (int) (System.currentTimeMillis() - sessionStart));
    trackEvent(activity, trackingParams);
  }

  /**
   * The bucket query is sent both as the query and as bucketQuery.
   */
  protected void logMoreClick(int bucketRank, String bucketCore, String bucketQuery) {
    trackingParams.clear();
    trackingParams.put("query", bucketQuery);
    trackingParams.put("clickType", "more");
    trackingParams.put("bucketCore", bucketCore);
    trackingParams.put("bucketQuery", bucketQuery);
    trackingParams.put("bucketRank", bucketRank);
    trackingParams.put("roundTrip", getRoundTripTime());
    trackingParams.put("elapsed", (int) (System.currentTimeMillis() - sessionStart));
    trackEvent(getActivity(), trackingParams);
  }

  /**
   * Adapter callback that only opens the upgrade screen.
   */
  @Override
  public void onSearchStarted() {
    activity.openUri2("epoc://upgrade");
  }

  /**
   * Returns the screen to its idle state: history reload, search icon with no click handler,
   * banner visible again, empty box and cleared filter cache. Clearing the text also runs the text
   * watcher, which reaches onQueryChanged with empty text.
   */
  @Override
  protected void onLoadBlocked() {
    if (searchEdit != null) {
      loadHistory(true);
      searchButton.setImageResource(R.drawable.toolbar_search);
      searchButton.setOnClickListener(null);
      if (bannerSubView != null && View.GONE == bannerSubView.getVisibility()) {
        bannerSubView.setVisibility(View.VISIBLE);
      }
      searchEdit.setText("");
      LocalSearchFilter.clear();
    }
  }

  /**
   * Skipped until bindViews has assigned searchEdit.
   */
  public void logPmhClick() {
    if (searchEdit != null) {
      trackingParams.clear();
      trackingParams.put("query", searchEdit.getText().toString());
      trackingParams.put("clickType", "pmh");
      trackingParams.put("roundTrip", getRoundTripTime());
      trackingParams.put("elapsed", (int) (System.currentTimeMillis() - sessionStart));
      trackEvent(activity, trackingParams);
    }
  }

  /**
   * Called first by logFacetClick for every facet tap; ranks, name and subtitle come from the row.
   */
  public void logResultClick(int bucketRank, int linkRank, ListItem item, String linkType) {
    trackingParams.clear();
    trackingParams.put("query", searchEdit.getText().toString());
    trackingParams.put("clickType", "result");
    trackingParams.put("linkType", linkType);
    trackingParams.put("linkId", item.getSubId());
    trackingParams.put("linkRank", linkRank);
    trackingParams.put("bucketRank", bucketRank);
    trackingParams.put("bucketQuery", item.getName());
    trackingParams.put("bucketCore", item.getSubtitle());
    trackingParams.put("roundTrip", getRoundTripTime());
    trackingParams.put("elapsed", (int) (System.currentTimeMillis() - sessionStart));
    trackEvent(activity, trackingParams);
  }

  @Override
  public void onPageOpened(String sectionKey) {
    FormularyHelper.showMonographDialog(getActivity(), sectionKey);
  }

  public void logTimeClick(String query, long roundTrip) {
    trackingParams.clear();
    trackingParams.put("query", query);
    trackingParams.put("clickType", "time");
    trackingParams.put("roundTrip", (int) roundTrip);
    trackingParams.put("elapsed", (int) (System.currentTimeMillis() - sessionStart));
    trackEvent(activity, trackingParams);
  }

  /**
   * Recents are recognised by the localised recent searches title and favourites by the literal
   * 'FAVORITES'; other groups get no presearchType, and this event carries no round trip.
   */
  public void logPresearchClick(int rank, ListItem item, String linkType, String query, String groupTitle) {
    trackingParams.clear();
    trackingParams.put("query", query);
    trackingParams.put("clickType", "presearch");
    trackingParams.put("linkType", linkType);
    trackingParams.put("linkId", item.getSubId());
    trackingParams.put("type", "click");
    trackingParams.put("searchView", "offlineSearch");
    trackingParams.put("linkRank", rank);

    if (groupTitle.equals(getString(R.string.recent_searches))) {
      if (isAllSearch()) {
        TrackerRegistry.trackEvent("Universal Search - Recents - Asset Name - Select", Maps.mapOf(
            "Event ID", "taxo88.0",
            "Asset Name", item.getCode(),
            "Asset Type", linkType
        ));
      }
      trackingParams.put("presearchType", "recents");
    } else if (groupTitle.equals("FAVORITES")) {
      if (isAllSearch()) {
        TrackerRegistry.trackEvent("Universal Search - Favorites - Asset Name - Select", Maps.mapOf(
            "Event ID", "taxo86.0",
            "Asset Name", item.getCode(),
            "Asset Type", linkType
        ));
      }
      trackingParams.put("presearchType", "favorites");
    }
    trackingParams.put("elapsed", (int) (System.currentTimeMillis() - sessionStart));
    EpocLogger.debug("executeClickPresearch" + trackingParams.toString());
    trackEvent(activity, trackingParams);
  }

  /**
   * The row's sub id picks the facet. When the row lacks a subtitle or name, the facet's default
   * ontology and the box text are searched, e.g. sub id 4 with an empty subtitle gives ont 'dx',
   * the typed text and 'All Disease Results'. Ids 6 and 7 both open labs; ids of 100 or more use
   * the row's subtitle and detail with a title from capitalizeWords, and other unlisted ids open
   * nothing.
   */
  protected void openMoreResults(ListItem item, int facetRank, int bucketRank) {
    Context context = getActivity();
    String queryTerm = searchEdit.getText().toString();
    Intent intent = new Intent(context, SearchMoreResultsActivity.class);
    intent.putExtra("search_ont", searchType);
    intent.putExtra("term", queryTerm);
    intent.putExtra("assetType", drugType);
    intent.putExtra("hideFeedback", false);
    intent.putExtra("facet", item.getLabel());
    intent.putExtra("isClickLoggingEnabled", true);
    intent.putExtra("mPreSuggestionText", preSuggestionText);
    intent.putExtra("mClickRank", clickRank);
    intent.putExtra("mBucketRank", bucketRank);
    intent.putExtra("mRoundTripSuggest", roundTripSuggest);
    intent.putExtra("SESSIONSTART", sessionStart);
    switch (item.getSubId()) {
      case 3:
        logMoreClick(bucketRank, "rx", queryTerm);
        if (item.getSubtitle().length() <= 0 || item.getName().length() <= 0) {
          intent.putExtra("ont", "rx");
          intent.putExtra("search", searchEdit.getText().toString());
        } else {
          intent.putExtra("ont", item.getSubtitle());
          intent.putExtra("search", item.getName());
        }
        intent.putExtra("title", "All Drugs Results");
        context.startActivity(intent);
        break;
      case 4:
        logMoreClick(bucketRank, "dx", queryTerm);
        if (item.getSubtitle().length() <= 0 || item.getName().length() <= 0) {
          intent.putExtra("ont", "dx");
          intent.putExtra("search", searchEdit.getText().toString());
        } else {
          intent.putExtra("ont", item.getSubtitle());
          intent.putExtra("search", item.getName());
        }
        intent.putExtra("title", "All Disease Results");
        context.startActivity(intent);
        break;
      case 5:
        logMoreClick(bucketRank, "titles", queryTerm);
        if (item.getSubtitle().length() > 0 && item.getName().length() > 0) {
          intent.putExtra("ont", item.getSubtitle());
          intent.putExtra("search", item.getName());
        } else {
          intent.putExtra("ont", "titles");
          intent.putExtra("search", searchEdit.getText().toString());
          intent.putExtra("type", "rx_class");
        }
        intent.putExtra("title", "All Drug Subclasses Results");
        context.startActivity(intent);
        break;
      case 6:
      case 7:
        logMoreClick(bucketRank, "titles", queryTerm);
        if (item.getSubtitle().length() > 0 && item.getName().length() > 0) {
          intent.putExtra("ont", item.getSubtitle());
          intent.putExtra("search", item.getName());
        } else {
          intent.putExtra("ont", "titles");
          intent.putExtra("search", searchEdit.getText().toString());
          intent.putExtra("type", "lab");
        }
        intent.putExtra("title", "All Labs Results");
        context.startActivity(intent);
        break;
      case 8:
        logMoreClick(bucketRank, "titles", queryTerm);
        if (item.getSubtitle().length() > 0 && item.getName().length() > 0) {
          intent.putExtra("ont", item.getSubtitle());
          intent.putExtra("search", item.getName());
        } else {
          intent.putExtra("ont", "titles");
          intent.putExtra("search", searchEdit.getText().toString());
          intent.putExtra("type", "calc");
        }
        intent.putExtra("title", "All Calculators Results");
        context.startActivity(intent);
        break;
      case 21:
        logMoreClick(bucketRank, "gl", queryTerm);
        if (item.getSubtitle().length() <= 0 || item.getName().length() <= 0) {
          intent.putExtra("ont", "gl");
          intent.putExtra("search", searchEdit.getText().toString());
        } else {
          intent.putExtra("ont", item.getSubtitle());
          intent.putExtra("search", item.getName());
        }
        intent.putExtra("title", "All Guidelines Results");
        context.startActivity(intent);
        break;
      case 23:
        logMoreClick(bucketRank, "altmeds", queryTerm);
        if (item.getSubtitle().length() <= 0 || item.getName().length() <= 0) {
          intent.putExtra("ont", "altmeds");
          intent.putExtra("search", searchEdit.getText().toString());
        } else {
          intent.putExtra("ont", item.getSubtitle());
          intent.putExtra("search", item.getName());
        }
        intent.putExtra("title", "All Alt Meds Results");
        context.startActivity(intent);
        break;
      case 25:
        logMoreClick(bucketRank, "table", queryTerm);
        if (item.getSubtitle().length() <= 0 || item.getName().length() <= 0) {
          intent.putExtra("ont", "table");
          intent.putExtra("search", searchEdit.getText().toString());
        } else {
          intent.putExtra("ont", item.getSubtitle());
          intent.putExtra("search", item.getName());
        }
        intent.putExtra("title", "All Table Results");
        context.startActivity(intent);
        break;
      case 27:
        logMoreClick(bucketRank, "id", queryTerm);
        if (item.getSubtitle().length() <= 0 || item.getName().length() <= 0) {
          intent.putExtra("ont", "id");
          intent.putExtra("search", searchEdit.getText().toString());
        } else {
          intent.putExtra("ont", item.getSubtitle());
          intent.putExtra("search", item.getName());
        }
        intent.putExtra("title", "All Infectious Disease Results");
        context.startActivity(intent);
        break;
      case 29:
        logMoreClick(bucketRank, "icd10", queryTerm);
        if (item.getSubtitle().length() <= 0 || item.getName().length() <= 0) {
          intent.putExtra("ont", "icd10");
          intent.putExtra("search", searchEdit.getText().toString());
        } else {
          intent.putExtra("ont", item.getSubtitle());
          intent.putExtra("search", item.getName());
        }
        intent.putExtra("title", "All ICD-10 Results");
        context.startActivity(intent);
        break;
      case 31:
        logMoreClick(bucketRank, "devices", queryTerm);
        if (item.getSubtitle().length() <= 0 || item.getName().length() <= 0) {
          intent.putExtra("ont", "devices");
          intent.putExtra("search", searchEdit.getText().toString());
        } else {
          intent.putExtra("ont", item.getSubtitle());
          intent.putExtra("search", item.getName());
        }
        intent.putExtra("title", "All Medical Devices Results");
        context.startActivity(intent);
        break;
      default:
        if (item.getSubId() >= 100) {
          logMoreClick(bucketRank, item.getSubtitle(), item.getDetail());
          intent.putExtra("ont", item.getSubtitle());
          intent.putExtra("search", item.getDetail());
          intent.putExtra("title", capitalizeWords(item.getLabel()));
          context.startActivity(intent);
        }
        break;
    }
    // Sent for every id, including ids that open nothing. A type section's row has no facet name,
    // which is sent empty as the more-results screen sends it.
    if (isAllSearch()) {
      TrackerRegistry.trackEvent("Universal Search - Search Result Facet - View all - Click",
          Maps.mapOf(
              "Event ID", "taxo96.0",
              "Searched Asset Name", item.getDetail(),
              "Facet Name", item.getLabel() != null ? item.getLabel().toUpperCase() : "",
              "Search Facet Position", String.valueOf(bucketRank)
          ));
    }
  }

  /**
   * Drug mode opens the formulary settings with a 'Drug Search' source and sends a drug formulary
   * event; other modes open the same URI with null parameters and no extra event.
   */
  protected void openFormulary() {
    logFormularyClick();
    boolean rx = isRx();
    String navDrugSearchUrl = "Drug Search";
    Map<String, String> trackingEvtData = null;
    String trackingEvtId;
    String trackingEvtName;
    if (rx) {
      trackingEvtData =
          Maps.mapOf("Source", "Drug Search");
      trackingEvtId = "taxo117.0";
      trackingEvtName = "Drugs - Formulary - Click";
    } else {
      trackingEvtId = null;
      navDrugSearchUrl = null;
      trackingEvtName = null;
    }

    if (activity != null) {
      if (navDrugSearchUrl != null) {
        activity
            .openScreenWithParams("epoc://prefs/formularyinfo", navDrugSearchUrl,
                trackingEvtData);
      } else {
        activity.openUriWithParams("epoc://prefs/formularyinfo", trackingEvtData);
      }
    }

    if (trackingEvtId != null)
      TrackerRegistry.trackEvent(trackingEvtName, Maps.mapOf(
          "Event ID", trackingEvtId
      ));
  }

  /**
   * Rows backed by a content entry go straight to that content and return; rows without one, or
   * whose content URI has fewer than two parts, fall through to the switch on the row id.
   */
  protected void handleListClick(ListItem li, int index, String ontology, int bucketIndex) {
    EpocLogger
        .debug("handleListClick " + li.getCode() + " :: " + index + " :: " + ontology + " ::: "
            + bucketIndex);
    String url;
    if (li.hasItem()) {
      ComparableEntry ce = li.getItem();
      String query = ce.toString();
      // Only entry-backed taps are blocked while one is pending; onResume clears the flag.
      if (clickInProgress) {
        return;
      }
      clickInProgress = true;
      String contentUri = ContentUris.buildUri(ce.getEnv(), ce.getRefId());
      // Cached rows are recents or favourites and log a presearch click when their type key is
      // known; other entry rows are logged as offline results.
      if (li.isFromCache()) {
        String core = ListItem.getTypeKey(li.getId(), li.isExpanded());
        if (TextUtils.isEmpty(core)) {
          EpocLogger.debug("Search", "No Adapter Type specified");
        } else {
          logPresearchClick(index, li, core, ce.toString(), ontology);
        }
      } else {
        trackOfflineResultSelect(query, ItemTypeResolver.INSTANCE.toTypeCode(ce));
      }
      if (contentUri != null) {
        String[] parts = contentUri.split("/+");
        if (parts != null && parts.length > 1) {
          String type = parts[1].equals("tables") ? "tbl" : parts[1];
          String link = "epoc://ul/all?select=" + searchEdit.getText().toString() + "&type=" + type
              + "&id=";
          String fullLink = !type.equals("id") && !type.equals("rx") && !type.equals("tbl")
              ? link + ce.getRefId() : link + (ce.getRefId() + 1);

          Epoc.getInstance().getApplicationManager().storeHistoryEvent(fullLink, null);

          // Favourites go through canNavigateTo with the item's extra; all other rows open with
          // Universal Search as source.
          if (ontology != null && ontology.equals("FAVORITES")) {
            NavigationItem item = Epoc.getInstance().getNavigationManager().getNavigationItem(contentUri);
            activity.canNavigateTo(item, item.getExtra());
          } else {
            activity.openUriWithParams(contentUri, Maps.mapOf("Source", "Universal Search"));
          }

          return;
        }
      }
    } else if (!li.hasItem() && li.getId() == 1) {
      onSearchSuggestionPicked(li.getCode(), index);
    }

    switch (li.getId()) {
      // suggestionPending is cleared so the setText below fetches no suggestions for the chosen
      // term; the old text is kept as searchTerm and the chosen label as searchSuggestion before
      // the search runs.
      case 1:
        EpocLogger.debug("Search", "Suggest Item Clicked");
        logManualSearch(false);
        suggestionPending = false;
        preSuggestionText = searchEdit.getText().toString();
        clickRank = index;
        String searchTerm = li.getLabel();
        this.searchTerm = searchEdit.getText().toString();
        searchSuggestion = searchTerm;
        searchEdit.setText(searchTerm);
        moveCursorToEnd();
        search(searchTerm, searchType);
        hideKeyboard(searchEdit);
        return;
      // Submits the text already in the box, as the keyboard action does.
      case 2:
        EpocLogger.debug("Search", "Last Suggest Clicked");
        logManualSearch(true);
        preSuggestionText = searchEdit.getText().toString();
        clickRank = -1;
        submitCurrentQuery(searchType);
        hideKeyboard(searchEdit);
        return;
      // The expanded flag picks otc or rx for logging only; navigation is left to
      // SearchResultNavigator.
      case 3:
        String type = li.isExpanded() ? "otc" : "rx";
        String pathRX = "epoc://rx/monograph/" + (li.getSubId());
        logFacetClick(ontology, bucketIndex, index, li, type, "RX Result Clicked");
        if (this.activity != null) {
          new SearchResultNavigator().openSearchResult(activity, li);
        }
        return;
      // With autoSearch set the click is logged and then sent to the upgrade screen; in disease
      // mode a disease selection with the section label is logged too.
      case 4:
        url = "epoc://dx/monograph/" + li.getSubId();
        String pathDX = "epoc://dx/monograph/" + (li.getSubId());

        logFacetClick(ontology, bucketIndex, index, li, "dx", "DX Result Clicked");
        if (autoSearch) {
          navigateToUpgrade(li.getCode(), "Diseases");
          return;
        }
        if (activity != null) {
          Map<String, String> navDataMap;
          if (isAllSearch()) {
            navDataMap = Maps.mapOf("Source", "Universal Search");
          } else {
            navDataMap = Maps.mapOf("Source", "Diseases  Search");
          }
          activity.openUriWithParams(url, navDataMap);
        }
        if (isDx()) {
          trackDiseaseSelect("Facet", ontology,
              sectionResolver.resolveSectionLabel(li.getSubId(), remoteConfig), li.getCode());
        }
        return;
      case 5:
        // "alternative medicines" (id 194) has its own list screen
        url = !li.getCode().equalsIgnoreCase("alternative medicines") && li.getSubId() != 194
            ? "epoc://rx/list/class/" + (li.getSubId() - 1)
            : "epoc://rx/list/alternatives";
        String pathClass = "epoc://rx/list/class/" + (li.getSubId());
        logFacetClick(ontology, bucketIndex, index, li, "rx_class", "Result CLASS Result Clicked");
        if (activity != null) {
          activity.openUri2(url);
        }
        // The class code is stored as the title for the class list screen.
        Epoc.getInstance().getTitleStore().put("epoc://rx/list/class", li.getCode());
        return;
      // With autoSearch set, lab rows lead to the upgrade screen after logging.
      case 6:
        url = "epoc://lab/monograph/" + li.getSubId();
        String pathLab = "epoc://lab/monograph/" + (li.getSubId());

        logFacetClick(ontology, bucketIndex, index, li, "lab", "Result LAB Result Clicked");
        if (autoSearch) {
          navigateToUpgrade(li.getCode(), "Labs");
          return;
        }
        if (activity != null) {
          activity.openScreen(url, "Search");
        }
        return;
      case 7:
        url = "epoc://lab/list/panel/" + (li.getSubId());
        String pathLabList = "epoc://lab/list/panel/" + (li.getSubId());

        logFacetClick(ontology, bucketIndex, index, li, "lab_panel", "Result LAB Result Clicked");
        if (autoSearch) {
          navigateToUpgrade(li.getCode(), "Labs");
          return;
        }
        if (activity != null) {
          activity.openUri2(url);
        }
        return;
      // A row with an entry maps its ref id through CalculatorCodes; otherwise the server's detail
      // key goes through CalculatorLinkRouter, and a missing key opens the calculator root.
      case 8:
        if (li.hasItem()) {
          url = "epoc://calc/" + CalculatorCodes.getCalculatorCode(li.getItem().getRefId());
        } else {
          final String key = li.getDetail();
          if (key != null) {
            EpocLogger.debug("key (from server): " + key);
            String code = CalculatorLinkRouter.getLinkValue(key);
            EpocLogger.debug("key (from client): " + code);
            url = "epoc://calc/" + code;
          } else {
            EpocLogger.debug("key for calculator is null");
            url = "epoc://calc";
          }
        }
        String pathCalcList = "epoc://calc/" + (li.getSubId());
        logFacetClick(ontology, bucketIndex, index, li, "calc", "Result CALC Result Clicked");
        if (activity != null) {
          activity.openUri2(url);
        }
        return;
      // Section header rows open nothing; only the disease header sends autoSearch users to the
      // upgrade screen.
      case 9:
        EpocLogger.debug("Search", "Section DX Result Clicked");
        if (autoSearch) {
          navigateToUpgrade(li.getCode(), "Diseases");
        }
        return;
      case 10:
        EpocLogger.debug("Search", "Section RX Result Clicked");
        return;
      case 11:
        EpocLogger.debug("Search", "Section TOP Result Clicked");
        return;
      case 12:
        EpocLogger.debug("Search", "Section CLASS Result Clicked");
        return;
      case 13:
        EpocLogger.debug("Search", "Section LAB Result Clicked");
        return;
      case 14:
        EpocLogger.debug("Search", "Section CALC Result Clicked");
        return;
      // The guideline screen gets the row detail as its argument.
      case 21:
        logFacetClick(ontology, bucketIndex, index, li, "gl", "GL Result Clicked");
        if (activity != null) {
          activity.openScreen("epoc://guidelines", li.getDetail());
        }
        return;
      // Alt med monographs share the drug path, at the sub id minus one.
      case 23:
        url = "epoc://rx/monograph/" + (li.getSubId() - 1);
        String pathAltmed = "epoc://rx/monograph/" + (li.getSubId());

        logFacetClick(ontology, bucketIndex, index, li, "altmed", "ALT MED Result Clicked");
        if (autoSearch) {
          navigateToUpgrade(li.getCode(), "Alt Meds");
        } else if (activity != null) {
          activity.openUri2(url);
        }
        return;
      // The table key comes from the table manager for the sub id.
      case 25:
        url = "epoc://tables/tables/table/" + Epoc.getInstance().getTableManager().getTableKey(li.getSubId());
        String pathTable = "epoc://tables/tables/table/" + (li.getSubId());

        logFacetClick(ontology, bucketIndex, index, li, "rx_table", "TABLE Result Clicked");
        if (activity != null) {
          activity.openUri2(url);
        }
        return;
      case 27:
        url = "epoc://id/monograph/" + (li.getSubId() - 1);
        String pathID = "epoc://id/monograph/" + (li.getSubId());

        logFacetClick(ontology, bucketIndex, index, li, "id", "ID Result Clicked");
        if (activity != null) {
          activity.openScreen(url, "Universal Search");
        }
        return;
      // ICD-10 codes open by label, and the screen title is the detail without the 'label:'
      // prefix, e.g. label 'X1' with detail 'X1: Name' gives 'Name'.
      case 29:
        url = "epoc://icd10/monograph/" + li.getLabel();
        String pathICD10 = "epoc://icd10/monograph/" + (li.getSubId());

        logFacetClick(ontology, bucketIndex, index, li, "icd10", "ICD-10 Result Clicked");
        if (autoSearch) {
          navigateToUpgrade(li.getCode(), "ICD-10");
        } else if (activity != null) {
          activity.openScreen(url, li.getDetail().replace(li.getLabel() + ":", "").trim());
        }
        return;
      // Device rows open a product screen only for dynamic-monograph beta users; the path is
      // passed as both URI and argument.
      case 31:
        EpocLogger.debug("Search", "SearchResult.TYPE_RESULT_DEVICES Clicked");
        if (Epoc.getInstance().getAuthPermissionManager().isDynamicMonographBeta()) {
          String path = "epoc://clinical/rx/Product/" + li.getSubId();
          activity.openScreen(path, path);
        }
        return;
      case 32:
        EpocLogger.debug("Search", "SearchResult.TYPE_SECTION_DEVICES Clicked");
        return;
      case 33:
        EpocLogger.debug("Search - NAEHomeNavActivity.handleListClick()", "View More Clicked");
        openMoreResults(li, index, bucketIndex);
        return;
      // Opens the full recents screen, with a taxonomy event in all-search mode.
      case 36:
        EpocLogger.debug("Search", "View All Recents");
        if (isAllSearch()) {
          TrackerRegistry.trackEvent("Universal Search - Recents - View All - Click",
              Maps.mapOf("Event ID", "taxo89.0"));
        }
        startActivity(new Intent(activity, SearchRecentActivity.class));
        return;
      default:
        EpocLogger.debug("Search", "No Adapter Type specified");
        return;
    }
  }

  /**
   * Wires the toolbar, hint, formulary row and text watcher, and must run before anything reads
   * searchEdit or searchButton. The formulary row is shown and clickable only in all-search and
   * drug modes.
   */
  protected void bindViews() {
    rootView.findViewById(R.id.homeIcon).setOnClickListener(v -> onHomeIconClick(v));
    ImageButton clearIcon = rootView.findViewById(R.id.search_clear_btn);
    clearIcon.setVisibility(View.GONE);
    searchEdit = rootView.findViewById(R.id.search_edit);
    searchEdit.requestFocus();
    this.searchButton = rootView.findViewById(R.id.search_button);
    searchButton.setImageResource(R.drawable.toolbar_search);

    updateHint();
    updateFormularyValue();
    if (!isAllSearch() && !isRx()) {
      rootView.findViewById(R.id.formulary_view).setVisibility(View.GONE);
      rootView.findViewById(R.id.formulary_view_divider).setVisibility(View.GONE);
    } else {
      rootView.findViewById(R.id.formulary_view).setVisibility(View.VISIBLE);
      rootView.findViewById(R.id.formulary_view).setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          openFormulary();
        }
      });
    }

    analytics.requestAd();

    searchEdit
        .setOnEditorActionListener((view, actionId, event) -> onEditorAction(view, actionId, event));
    searchEdit.setOnClickListener(view -> onSearchBoxClicked(view));

    searchEdit.addTextChangedListener(new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
      }

      // s is the text before the edit: an empty box starts a new session, and text longer than the
      // stored asset name becomes the new name and re-arms the delete event.
      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        if (s.length() == 0) {
          sessionStart = System.currentTimeMillis();
        }
        if (s.length() > searchAssetName.length()) {
          searchAssetName = s.toString();
          pendingDeleteTrack = true;
        }

        // Any edit hides a visible commercial ad above the list.
        if (commercialAdHeader != null) {
          commercialAdSection =
              commercialAdHeader.findViewById(R.id.search_commercial_ad_section);
          if (commercialAdSection != null && commercialAdSection.isShown()) {
            EpocLogger.info("SearchFragment", "Dismiss Commercial AD on the top of search list!");
            commercialAdSection.setVisibility(View.GONE);
          }
        }
      }

      @Override
      public void afterTextChanged(Editable text) {
        // a deletion is tracked once until the query grows again
        if (text.length() >= searchAssetName.length() || text.length() == 0) {
          searchAssetName = text.toString();
          pendingDeleteTrack = true;
        } else if (pendingDeleteTrack) {
          if ((int) roundTripSuggest > -1) {
            logDeleteClick(searchAssetName);
          } else {
            logSlowConnection();
          }
          pendingDeleteTrack = false;
        } else {
          searchAssetName = text.toString();
        }
        // Input handled by EpocDebugUtils stops the rest of the watcher, including the suggestion
        // request.
        if (EpocDebugUtils.handleDebugInput(activity, text, searchEdit)) {
          return;
        }
        // A non-empty box shows the clear and retry icons and hides the search button; an empty
        // one restores the search button and leaves the retry icon as it was.
        if (searchEdit.getText().length() > 0) {
          clearIcon.setVisibility(View.VISIBLE);
          retryIcon.setVisibility(View.VISIBLE);
          searchButton.setVisibility(View.INVISIBLE);
        } else {
          clearIcon.setVisibility(View.GONE);
          searchButton.setVisibility(View.VISIBLE);
        }
        // The first character hides the list until displayAdapter shows a new one.
        if (searchEdit.getText().length() == 1) {
          if (synonymLayout != null) {
            synonymLayout.setVisibility(View.GONE);
          }

          resultsRecycler.setVisibility(View.INVISIBLE);
        }
        onQueryChanged();
      }
    });
    clearIcon.setOnClickListener(view -> onClearClicked(view));
  }

  /**
   * Class names are packed into horizontal rows, each counting its length plus two for the '; '
   * separator, while a row's total stays within 32: lengths 10, 12 and 15 count 12, then 26, then
   * 43, so the third starts a new row counting 17. Missing class ids become -1 and a positive
   * offset sets the text size.
   */
  @Override
  public void showClassCardsAt(final String tag, JSONArray subClasses, JSONArray classIds,
      LinearLayout classesLayout, int offset) {
    classesLayout.removeAllViews();
    if (subClasses != null && subClasses.length() > 0 && classIds != null
        && classIds.length() > 0) {

      // rows hold at most 32 characters of class names
      int classesLength = 0;
      for (int i = 0; i < subClasses.length(); i++) {
        final int medId = classIds.optInt(i, -1);
        final String medText = subClasses.optString(i, "");
        View classItem = inflater.inflate(R.layout.search_card_class_item, null);
        TextView medclass = classItem.findViewById(R.id.text);
        if (i < subClasses.length() - 1) {
          medclass.setText(medText + "; ");
        } else {
          medclass.setText(medText);
        }
        if (offset > 0) {
          medclass.setTextSize(offset);
        }
        classItem.findViewById(R.id.text)
            .setOnClickListener(view -> onSubclassClicked(tag, medText, medId, view));
        if (subClasses.optString(i, "").length() + 2 + classesLength <= 32) {
          if (classesLayout.getChildCount() > 0) {
            ((ViewGroup) classesLayout.getChildAt(classesLayout.getChildCount() - 1)).addView(
                classItem);
          } else {
            LinearLayout row = new LinearLayout(activity);
            row.setOrientation(LinearLayout.HORIZONTAL);
            row.addView(classItem);
            classesLayout.addView(row);
          }
          classesLength += subClasses.optString(i, "").length() + 2;
        } else {
          new LinearLayout(activity).setOrientation(LinearLayout.HORIZONTAL);
          classesLength = subClasses.optString(i, "").length() + 2;
          LinearLayout row = new LinearLayout(activity);
          row.setOrientation(LinearLayout.HORIZONTAL);
          row.addView(classItem);
          classesLayout.addView(row);
        }
      }
    }
  }

  /**
   * A null button text hides the button view, though its click handler is still set; the banner's
   * visibility comes from the presenter.
   */
  @Override
  public void showBanner(SearchBannerAdvData advData, String buttonText, int visibility,
      final SearchBannerAnalyticsData analyticsData, final String bannerMessageUrl) {
    if (buttonText == null) {
      isiTextView.setVisibility(View.GONE);
    } else {
      isiTextView.setText(buttonText);
    }
    isiTextView.setOnClickListener(
        view -> onBannerButtonClicked(analyticsData, buttonText, advData, view));

    bannerWebView.setOnTouchListener((view, event) -> {
      return onBannerTouched(analyticsData, bannerMessageUrl, view, event);
    });

    bannerSubView.setVisibility(visibility);
  }

  /**
   * A new data source for each opened section, kept in dialogHelper so onDestroy can cancel its
   * requests.
   */
  @Override
  public void onSectionOpened(String contentRefId, String effectiveDate) {
    dialogHelper = new FeedbackSubmitDataSource(Epoc.getInstance());
    dialogHelper.sendFeedback(effectiveDate, contentRefId, this);
  }

  /**
   * The ref id is used directly as the URI to open.
   */
  @Override
  public void onMonographOpened(String refId) {
    activity.openUri2(refId);
  }

  /**
   * False while the toast shows one of the tip texts, true otherwise, including when there is no
   * toast view.
   */
  protected boolean shouldShowTip() {
    if (toastView == null && rootView != null) {
      toastView = rootView.findViewById(R.id.search_toast);
    }
    if (toastView != null) {
      CharSequence toast = toastView.getText();
      if (toast != null) {
        for (String msg : tipMessages) {
          if (msg.equals(toast)) {
            return false;
          }
        }
      }
    }
    return true;
  }

  /**
   * showLog false sends nothing; each mode has its own event, and alt meds mode reports a
   * monograph view named by the query.
   */
  protected void logManualSearch(boolean showLog) {
    final EditText editText = this.searchEdit;
    String query = editText != null && editText.getText() != null
        ? searchEdit.getText().toString() : "";
    if (showLog) {
      if (isAllSearch()) {
        TrackerRegistry.trackEvent("Universal Search - Search Bar - Manual Search - Click",
            Maps.mapOf(
                "Event ID", "taxo348.0",
                "Search Term", query
            ));
      } else if (isRx()) {
        TrackerRegistry.trackEvent("Drugs - Search Bar - Manual Search - Click",
            Maps.mapOf(
                "Event ID", "taxo350.0",
                "Search Term", query
            ));
      } else if (isGl()) {
        TrackerRegistry.trackEvent("Guidelines - Search Bar - Manual Search - Click",
            Maps.mapOf(
                "Event ID", "taxo358.0",
                "Search Term", query
            ));
      } else if (isAltMeds()) {
        TrackerRegistry.trackEvent("Alt Meds - Monograph - View",
            Maps.mapOf(
                "Event ID", "taxo527.0",
                "Alt Med Name", query,
                "Source", "Search"
            ));
      }
    }
  }

  @Override
  @SuppressLint({"ClickableViewAccessibility"})
  public void showBannerMessage(String message, String buttonText,
      final SearchBannerAnalyticsData analyticsData) {
    isiTextView = rootView.findViewById(R.id.isiTextViewId);
    this.bannerData = analyticsData;

    bannerSubView = rootView.findViewById(R.id.searchBannerSubViewId);
    bannerWebView = rootView.findViewById(R.id.searchBannerWebViewId);
    bannerWebView.setInitialScale(1);
    bannerWebView.getSettings().setUseWideViewPort(true);
    bannerWebView.getSettings().setLoadWithOverviewMode(true);
    bannerWebView.getSettings().setJavaScriptEnabled(true);
    bannerWebView.setWebViewClient(new SearchWebViewClient());
    bannerWebView.setWebChromeClient(new SearchChromeClient());
    bannerWebView
        .loadDataWithBaseURL("file:///android_res", message, "text/html", "UTF-8", null);
    analytics.trackEvent("Search Banner Message - Search Banner Message - View", "taxo440.0",
        analyticsData);
  }

  @Override
  public void onSearchClosed() {
    hideKeyboardFromFocus();
  }

  @Override
  public void onEventTracked(String eventName, Map<String, String> eventData) {
    TrackerRegistry.trackEvent(eventName, eventData);
  }

  /**
   * A 'query' argument is put back into the search box.
   */
  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    Bundle args = getArguments();
    if (args != null) {
      restoreQuery(args.getString("query"));
    }
  }

  @Override
  public void onLabelTapped(String linkType, String labelName, String labelType) {
    logLabelClick(linkType, labelName, labelType);
  }

  /**
   * Shown only in all-search and drug modes, and only when the layout has the formulary value
   * view.
   */
  protected void updateFormularyValue() {
    if (isAllSearch() || isRx()) {
      Formulary formulary = Epoc.getInstance().getSettings().getActiveFormulary();
      TextView formularyValue = null;
      if (rootView != null && rootView.findViewById(R.id.formulary_value) != null) {
        formularyValue = rootView.findViewById(R.id.formulary_value);
      }
      if (formularyValue != null) {
        formularyValue.setText(formulary.getName());
      }
    }
  }

  /**
   * The host is cast to SearchActivity, so any other host fails here, and only the first activity
   * is kept. sectionResolver is created on every attach, remoteConfig only when an activity is
   * set.
   */
  @Override
  public void onAttach(Activity activity) {
    super.onAttach(activity);
    EpocLogger.verbose("----- On Attach -------");
    if (this.activity == null) {
      this.activity = (SearchActivity) activity;
    }
    if (this.activity != null) {
      ActionBar ab = this.activity.getSupportActionBar();
      if (ab != null) {
        ab.hide();
      }
      remoteConfig = new RemoteConfigManager(Epoc.getInstance());
    }
    sectionResolver = new MonographSectionResolver();
  }

  /**
   * The synonym line is hidden when empty or when the title equals the typed text ignoring case
   * and outer spaces, e.g. title 'Asthma' for query ' asthma '.
   */
  public void showCommercialTitle(String title, String synonymTextLayout) {
    titleText = titleCard.findViewById(R.id.ul_title_card_text);
    synonymLayout = titleCard.findViewById(R.id.headerTextLayout);
    titleCard.setVisibility(View.VISIBLE);
    synonymLayout.setVisibility(View.VISIBLE);
    titleText.setText(title);
    titleLabel = titleCard.findViewById(R.id.ul_title_card);
    titleLabel.setText(activity.getString(R.string.result_for));
    synonymText = titleCard.findViewById(R.id.ul_title_card_synonym_text);
    synonymText.setText(synonymTextLayout);
    if (synonymTextLayout.isEmpty() || title.trim()
        .equalsIgnoreCase(searchEdit.getText().toString().trim())) {
      synonymText.setVisibility(View.GONE);
    } else {
      synonymText.setVisibility(View.VISIBLE);
    }
  }

  /**
   * Stores hasQuery in blocked, which updateBanner and onCreateView read. A non-empty list updates
   * the current adapter in place, and with a card or groups the adapter is also rebuilt through
   * setResultsAdapter. An empty list without a card leaves the previous rows on screen, and
   * outside all-search mode clears the local filter cache.
   */
  protected void showList(ArrayList<ProductClassGroup> list, boolean hasQuery, String cacheType) {
    blocked = hasQuery;
    SearchRepository repo = new SearchRepository();

    ArrayList<ViewItem> displayList = repo.flattenSections(list);

    if (resultsAdapter != null && !displayList.isEmpty()) {
      resultsAdapter.setResults(displayList);
      resultsAdapter.notifyDataSetChanged();
    }

    if (showCard || !list.isEmpty()) {
      setResultsAdapter(list, cacheType);
    }

    if (!isAllSearch()) {
      if (list.isEmpty()) {
        LocalSearchFilter.clear();
      }
    }
  }

  /**
   * The feedback row is the last row built by showResultsFor, so scrolling to the last position
   * brings it into view.
   */
  @Override
  public void onFeedbackRequested() {
    RecyclerView recycler = this.resultsRecycler;
    recycler.scrollToPosition(recycler.getAdapter().getItemCount() - 1);
    SearchAnalytics.trackFeedbackClick(this.trackerRegistry, searchEdit.getText().toString());
  }

  /**
   * Adapter callback that runs the interaction check flow.
   */
  @Override
  public void onSearchCleared() {
    onInteractionCheckClicked();
  }

  /**
   * Receives the banner data: the alert message goes to the presenter and is confirmed, and
   * returning true means no alert dialog is shown.
   */
  private class SearchChromeClient extends WebChromeClient {

    @Override
    public boolean onJsAlert(final WebView view, final String url, final String message,
        final JsResult result) {
      analytics.onAdJsonReceived(message);
      result.confirm();
      return true;
    }
  }

  /**
   * Starts the data handoff after each page load, reloads from updateBanner included, and lets the
   * WebView follow links itself; taps on the banner are handled by onBannerTouched.
   */
  private class SearchWebViewClient extends WebViewClient {
    @Override
    public void onPageFinished(final WebView view, final String url) {
      // the banner page hands its data back through a JS alert
      view.loadUrl("javascript:alert(JSON.stringify(getJsonData()))");
    }

    @Override
    public boolean shouldOverrideUrlLoading(final WebView view, final String url) {
      return false;
    }
  }
}
