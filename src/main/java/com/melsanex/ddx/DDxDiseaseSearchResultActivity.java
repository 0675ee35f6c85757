package com.melsanex.ddx;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.melsanex.Epoc;
import com.melsanex.R;
import com.melsanex.activities.search.SearchMoreResultsActivity;
import com.melsanex.identifiers.UiElement;
import com.melsanex.analytics.AnalyticsEvent;
import com.melsanex.identifiers.ViewId;
import com.melsanex.logging.EpocLogger;
import com.melsanex.calculators.links.CalculatorLinkRouter;
import com.melsanex.data.model.DxMonograph;
import com.melsanex.medmath.CalculatorCodes;
import com.melsanex.network.api.client.search.RequestDispatcher;
import com.melsanex.network.api.client.search.SearchRequest;
import com.melsanex.search.adapter.ResultsAdapter;
import com.melsanex.search.model.SearchResponse;
import com.melsanex.search.model.SearchResult;
import com.melsanex.search.model.SearchResultItem;

import java.util.ArrayList;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class DDxDiseaseSearchResultActivity extends DDxBaseActivity implements
    View.OnClickListener, AdapterView.OnItemClickListener {

  /**
   * hasCard is set only by a successful response that has a card, and is never cleared.
   * emptyPending lets showNoResults replace the layout only the first time it is called.
   */
  private boolean hasCard = false, emptyPending = true;
  /**
   * Disease id from the card response, used for the monograph lookup and in every section link; it
   * stays -1 until a card arrives.
   */
  private int diseaseId = -1;
  private String searchTerm = "";
  private ArrayList<SearchResult> results = null;

  ResultsAdapter adapter = null;

  /**
   * Section ids collected by showCard, in monograph order; addSectionViews turns each one into a
   * label.
   */
  private ArrayList<String> viewIds = new ArrayList<String>();
  private String[] excludedIds = { "" };
  /**
   * Number of header views added to the ListView; onItemClick subtracts it to turn a list position
   * into an adapter position.
   */
  private int headerCount = 0;

  private SearchTask searchTask = null;
  private boolean loadFailed = false;

  private Handler handler = null;
  private Runnable retryRunnable = null;
  /**
   * -1 means no retry has been counted yet. Failure handling raises it to 0, and startSearch adds
   * one before each retried request.
   */
  private int retryIndex = -1;

  /**
   * Runs one search request. running is true from onPreExecute until onPostExecute or onCancelled,
   * and startSearch checks it so two requests never overlap.
   */
  private class SearchTask extends AsyncTask<Void, Void, Void> {

    SearchRequest request = null;
    boolean running = false;
    private SearchResponse response = null;

    @Override
    protected void onCancelled() {
      super.onCancelled();
      running = false;
    }

    @Override
    protected void onPreExecute() {
      super.onPreExecute();
      running = true;
      setLoading(true);
    }

    @Override
    protected Void doInBackground(Void... params) {
      // The request is built here rather than when the task is created, so a retry always uses the
      // current searchTerm.
      request = new SearchRequest(searchTerm, "ddx");
      request.setConnectTimeout(5000);
      request.setReadTimeout(3000);
      RequestDispatcher.execute(request,
          new RequestDispatcher.ResponseCallback<SearchResponse>() {

            @Override
            public void onResponse(SearchResponse r) {
              // The callback only stores the response, and onPostExecute reads it on the main
              // thread. If no response was stored by then, it stays null and counts as a failed
              // load.
              response = r;
            }
          });
      return null;
    }

    @Override
    protected void onPostExecute(Void result) {
      super.onPostExecute(result);
      if (response != null) {
        // An empty or invalid response is handled exactly like an error, so it sets loadFailed and
        // leads to the retry path.
        if (!response.isError() && (!response.isEmpty()) && (!response.isInvalid())) {
          loadFailed = false;
          ArrayList<SearchResult> list = response.getResults();
          if (response.hasCard()) {
            EpocLogger.debug("response Card Name: " + response.getCardName());
            hasCard = true;
            diseaseId = response.getDiseaseId();
          }
          // When a card is present the result list is not kept, so the screen shows only the card
          // sections.
          if (!hasCard) {
            if (list != null) {
              results = list;
            }
          }
        } else {
          loadFailed = true;
        }
      } else {
        loadFailed = true;
      }

      if (loadFailed) {
        showNoResults();
        if (handler != null && retryRunnable != null) {
          // The first failure moves retryIndex from -1 to 0, so the first retry waits
          // retryDelays[0].
          if (retryIndex < 0) {
            retryIndex = 0;
          }
          // Once retryIndex reaches the length of retryDelays, nothing more is posted and retries
          // stop. With three delays, for example, the failures at indexes 0, 1 and 2 each post a
          // retry, and a later failure posts none.
          if (retryIndex < DDxDemographicsData.retryDelays.length) {
            handler.postDelayed(retryRunnable, DDxDemographicsData.retryDelays[retryIndex]);
          }
        }
      } else if (hasCard) {
        showCard();
      } else {
        showResultList();
      }
      // Runs after the layout has been chosen, so the base class shows either the error state or
      // the loaded content over the new views.
      finishLoading();
      running = false;
    }

  };

  /**
   * Replaces the layout with the card view and titles it with the search term. It then reads the
   * monograph JSON for diseaseId under the "dx" source and fills viewIds before building the
   * section labels.
   */
  private void showCard() {
    setContentView(R.layout.ddx_disease_detail_view_card);
    if (searchTerm != null) {
      TextView txtDisclaimer = (TextView) findViewById(R.id.search_disclaimer);
      if (txtDisclaimer != null) {
        txtDisclaimer.setText("Search results related to " + searchTerm);
        txtDisclaimer.setBackgroundDrawable(getResources().getDrawable(
            R.drawable.bg_search_disclaimer_with_card));
      }

      ((TextView) findViewById(R.id.ddx_disease_detail_disease_name)).setText(searchTerm);
      ((TextView) findViewById(R.id.ddx_disease_detail_disease_name)).setTextColor(getResources()
          .getColor(R.color.ddx_text_search));

      JSONObject monograph = Epoc.getInstance().getDatabaseManager()
          .getMonographJsonWithoutSource(String.valueOf(diseaseId), "dx");
      JSONArray views;
      JSONArray media;
      if (monograph != null) {
        try {
          views = monograph.optJSONArray("views");
          media = monograph.optJSONArray("media");
          // A view id is kept only if it is non-empty, has a label in DxMonograph.getLabels() and
          // is not excluded. Ids without a label would otherwise produce section rows with no
          // text.
          if (views != null && views.length() > 0) {
            Map<String, String> labels = DxMonograph.getLabels();
            String viewId;
            for (int i = 0; i < views.length(); i++) {
              viewId = views.getJSONObject(i).optString("id", "");
              if (viewId != null && viewId.length() > 0 && labels.get(viewId) != null
                  && !isExcluded(viewId)) {
                viewIds.add(viewId);
              }
            }
          }
          // Any media turns into one extra "imagelibrary" section added after the text sections.
          if (media != null && media.length() > 0) {
            viewIds.add("imagelibrary");
          }
        } catch (Exception e) {
          EpocLogger.error(e);
        }
      }

      addSectionViews();
    }

  }

  /**
   * Builds the no-card layout with the disclaimer header and a ResultsAdapter. A null result list
   * becomes an empty list first, so the adapter always gets a non-null list.
   */
  private void showResultList() {
    setContentView(R.layout.ddx_disease_detail_view_no_card);

    if (results == null) {
      EpocLogger.debug(this, "mResults is NULL");
      results = new ArrayList<SearchResult>();
    } else {
      EpocLogger.debug(this, "mResults is NOT null");
    }

    ListView listSearch = (ListView) findViewById(R.id.search_list);
    View headerView = getLayoutInflater().inflate(R.layout.search_header_disclaimer, null);
    if (headerView != null && listSearch != null) {
      TextView txtDisclaimer = (TextView) headerView.findViewById(R.id.search_disclaimer);
      if (txtDisclaimer != null && searchTerm != null) {
        txtDisclaimer.setText("Search results related to " + searchTerm);
      }
      listSearch.addHeaderView(headerView);
      // Counted here because the ListView reports positions that include this header, while the
      // adapter does not.
      headerCount++;
      adapter = new ResultsAdapter(results, this, false);
      adapter.setShowHeaders(true);
      listSearch.setAdapter(adapter);
      listSearch.setOnItemClickListener(this);
    }

    // With zero results the list stays attached but empty, and the no-results panel names the
    // term.
    if (results == null || results.size() == 0) {
      View noResults = findViewById(R.id.search_no_results);
      if (noResults != null) {
        noResults.setVisibility(View.VISIBLE);
        TextView txtNoResults = (TextView) findViewById(R.id.search_no_results_text);
        if (txtNoResults != null) {
          txtNoResults.setText("No results for \"" + searchTerm + "\"");
        }
      }
    }
  }

  /**
   * Only the first call swaps the layout. Later failures during retries leave the message that is
   * already on screen.
   */
  private void showNoResults() {
    if (emptyPending == true) {
      emptyPending = false;
      setContentView(R.layout.ddx_disease_detail_view_no_card);

      View noResults = findViewById(R.id.search_no_results);
      if (noResults != null) {
        noResults.setVisibility(View.VISIBLE);
        TextView txtNoResults = (TextView) findViewById(R.id.search_no_results_text);
        if (txtNoResults != null) {
          if (loadFailed) {
            txtNoResults.setText("Results could not be loaded");
          } else {
            txtNoResults.setText("No results for \"" + searchTerm + "\"");
          }
        }
      }
    }
  }

  @Override
  protected void cancelSearch() {
    if (searchTask != null) {
      searchTask.cancel(true);
    }
    if (handler != null && retryRunnable != null) {
      handler.removeCallbacks(retryRunnable);
    }
  }

  @Override
  public ViewId getAnalyticsView() {
    return ViewId.DDxSearchResultView;
  }

  @Override
  public void onRetry() {
    startSearch();
  }

  @Override
  protected void resetRetry() {
    retryIndex = -1;
  }

  @Override
  protected void finishLoading() {
    if (loadFailed) {
      showLoadError();
    } else {
      showLoadedContent();
    }
  }

  /**
   * Starts nothing if the term is empty or retryIndex has used up the delays. On a retry it bumps
   * retryIndex after cancelling the finished task, and a task that is still running makes it
   * return without starting another.
   */
  private void startSearch() {
    if (retryIndex < DDxDemographicsData.retryDelays.length && searchTerm.length() > 0) {
      if (searchTask != null) {
        if (searchTask.running == false) {
          cancelSearch();
          retryIndex++;
        } else {
          // it's still running, so don't start again.
          return;
        }
      }
      searchTask = new SearchTask();
      searchTask.execute();
    }
  }

  /**
   * Adds one styled, clickable TextView per id in viewIds, with the id as its tag. onClick reads
   * that tag to choose the monograph section.
   */
  private void addSectionViews() {
    LinearLayout linear = (LinearLayout) findViewById(R.id.ddx_disease_detail_list);
    Context c = new ContextThemeWrapper(this, R.style.textview_monograph_sections);
    TextView view = null;

    if (linear != null) {
      for (String id : viewIds) {
        view = new TextView(c, null, 0);
        view.setText(DxMonograph.getLabels().get(id));
        view.setTag(id);
        view.setOnClickListener(this);
        linear.addView(view);
      }
    }
  }

  /**
   * Lowercases the text, splits it on single spaces and upper-cases the first letter of each
   * non-empty word, joining the words with one space. For example, "ALL drug  results" becomes
   * "All Drug Results". A null input gives "More Results".
   */
  private String toTitleCase(String s) {
    if (s != null) {
      String[] words = s.toLowerCase().split(" ");
      StringBuilder sb = new StringBuilder();
      for (int i = 0; i < words.length; i++) {
        if (words[i].length() > 0) {
          if (i > 0) {
            sb.append(" ");
          }
          sb.append(words[i].substring(0, 1).toUpperCase());
          if (words[i].length() > 1) {
            sb.append(words[i].substring(1));
          }
        }
      }
      return sb.toString();
    } else {
      return "More Results";
    }
  }

  private boolean isExcluded(String id) {
    // A null or empty id, or an empty exclusion list, is never treated as excluded. Otherwise the
    // match ignores case.
    if (id != null && excludedIds != null && id.length() > 0 && excludedIds.length > 0) {
      for (String excluded : excludedIds) {
        if (id.equalsIgnoreCase(excluded)) {
          return true;
        }
      }
    }
    return false;
  }

  @Override
  public void onClick(View view) {
    Object o = view.getTag();
    if (o != null) {
      Map<String, Object> data = Epoc.getInstance().getAnalytics().buildParams(
          ViewId.DDxSearchResultView, "view",
          UiElement.Link, "control", diseaseId, "DXId");
      Epoc.getInstance().getAnalytics().logEvent(AnalyticsEvent.selected, data);
      navigate("epoc://dx/monograph/" + diseaseId + "?view=" + o.toString());
    }
  }

  /**
   * Method Called When An Item Is Clicked From A List.
   */
  @Override
  public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
    // Out of range
    if (position < 0) {
      return;
    }

    // Out of range, or blank or null
    if (position >= parent.getCount()) {
      return;
    }

    if (parent.getItemAtPosition(position) == null) {
      return;
    }

    // A list row that is not a SearchResultItem, such as the header, fails the cast, is logged,
    // and leaves item null, so nothing happens.
    SearchResultItem item = null;
    try {
      item = (SearchResultItem) parent.getItemAtPosition(position);
    } catch (ClassCastException ex) {
      EpocLogger.error(ex);
    }

    if (item != null) {
      EpocLogger.debug("Search", "TYPE: " + item.getType());

      String category = "";
      int type = -1;
      int relativePosition = -1;
      if (adapter != null) {
        // Example: with one header, list position 3 is adapter position 2. The adapter's header
        // position for that row supplies the category name sent to analytics.
        relativePosition = position - headerCount;
        int headerPos = adapter.getHeaderPosition(relativePosition);
        SearchResultItem headerItem = adapter.getItemAt(headerPos);
        if (headerItem != null) {
          category = headerItem.getTerm();
        } else {
          category = "";
        }
      }

      // The analytics position is the raw list position, which still includes the header rows.
      Map<String, Object> data = Epoc.getInstance().getAnalytics().buildParams(category, "Category",
          position, "Position");

      type = item.getType();
      if (type == 4) {
        data.put("DXTopicId", item.getId());
      } else if (type == 3) {
        data.put("RXDrugId", item.getId() - 1);
      }

      Epoc.getInstance().getAnalytics().logAction(ViewId.DDxSearchResultView,
          UiElement.SelectButton, data);

      switch (item.getType()) {
      case 3: // Drug
        navigate("epoc://rx/monograph/"
            + (item.getId() - 1));
        break;
      case 4: // Disease
        navigate("epoc://dx/monograph/" + item.getId());
        break;
      case 5: // Drug Class / Alternative Medicines
        // The alternative medicines entry is matched either by its term, ignoring case, or by id
        // 194, and opens the alternatives list instead of a class list.
        if (item.getTerm().toLowerCase().equals("alternative medicines")
            || item.getId() == 194) {
          navigate("epoc://rx/list/alternatives");
        } else {
          navigate("epoc://rx/list/class/"
              + (item.getId() - 1));
        }
        break;
      case 6: // Lab monograph
        navigate("epoc://lab/monograph/" + item.getId());
        break;
      case 7: // Lab category
        navigate("epoc://lab/list/panel/" + item.getId());
        break;
      case 8: // Calculator
        if (item.isCalculator()) {
          // Calculator items are linked by the code that CalculatorCodes maps from their refId,
          // not by their id.
          navigate("epoc://calc/"
              + CalculatorCodes.getCalculatorCode(item.getRefId()));
        } else {
          // A non-calculator item's server key is passed through CalculatorLinkRouter before it
          // goes into the link. A null key opens the calculator root.
          String key = item.getKey();
          if (key != null) {
            EpocLogger.debug("key (from server): " + key);
            key = CalculatorLinkRouter.getLinkValue(key);
            EpocLogger.debug("key (from client): " + key);
            navigate("epoc://calc/" + key);
          } else {
            EpocLogger.debug("key for calculator is null");
            navigate("epoc://calc");
          }
        }
        break;
      case 21: // Guideline
        navigateWithExtra("epoc://guidelines", item
            .getKey());
        break;
      case 23: // Alternative Therapies
        navigate("epoc://rx/monograph/"
            + (item.getId() - 1));
        break;
      case 25: // Table
        // Tables are linked by the key that the table manager returns for the item id.
        navigate("epoc://tables/tables/table/"
            + Epoc.getInstance().getTableManager().getTableKey(item.getId()));
        break;
      case 27: // Infectious Disease
        navigate("epoc://id/monograph/" + (item.getId() - 1));
        break;
      case 33: // More Results
        openMoreResults(item);
        break;
      default:
        EpocLogger.debug("Search", "No Adapter Type specified: " + item.getType());
        break;
      }
    }
  }

  @Override
  protected void onCreateContent(Bundle savedInstanceState) {
    Epoc.getInstance().getAnalytics().logView(getAnalyticsView());

    // Set up retry handler
    handler = new Handler();
    retryRunnable = new Runnable() {
      @Override
      public void run() {
        onRetry();
      }
    };

    Intent intent = getIntent();
    if (intent != null) {
      // The term is trimmed, so a term made only of spaces becomes empty and startSearch will not
      // run, which leaves the loading layout on screen.
      searchTerm = intent.getStringExtra("extraInfo").trim();
    }
    setContentView(R.layout.loading_view);
    startSearch();

    super.onCreateContent(savedInstanceState);
  }

  /**
   * Opens SearchMoreResultsActivity for one category of results, chosen by the item id. Each known
   * category passes the item's own ontology and search only if both are non-empty; otherwise it
   * uses that category's default ontology with the clicked term, and some categories add a type as
   * well.
   */
  private void openMoreResults(SearchResultItem item) {
    String term = item.getTerm();
    Intent intent = new Intent(this, SearchMoreResultsActivity.class);
    intent.putExtra("search_ont", "ddx");
    intent.putExtra("term", term);
    intent.putExtra("hideFeedback", true);

    switch (item.getId()) {
    case 3: // Drugs
      if (item.getOntology().length() > 0 && item.getSearch().length() > 0) {
        intent.putExtra("ont", item.getOntology());
        intent.putExtra("search", item.getSearch());
      } else {
        intent.putExtra("ont", "rx");
        intent.putExtra("search", term);
      }
      intent.putExtra("title", "All Drugs Results");
      startActivity(intent);
      break;
    case 4: // Diseases
      if (item.getOntology().length() > 0 && item.getSearch().length() > 0) {
        intent.putExtra("ont", item.getOntology());
        intent.putExtra("search", item.getSearch());
      } else {
        intent.putExtra("ont", "dx");
        intent.putExtra("search", term);
      }
      intent.putExtra("title", "All Disease Results");
      startActivity(intent);
      break;
    case 5: // Drug classes
      if (item.getOntology().length() > 0 && item.getSearch().length() > 0) {
        intent.putExtra("ont", item.getOntology());
        intent.putExtra("search", item.getSearch());
      } else {
        intent.putExtra("ont", "titles");
        intent.putExtra("search", term);
        intent.putExtra("type", "rx_class");
      }
      intent.putExtra("title", "All Drug Subclasses Results");
      startActivity(intent);
      break;
    case 6: // Lab monograph
    // Lab monographs and lab categories share one more-results screen, filtered by the "lab" type.
    case 7: // Lab category
      if (item.getOntology().length() > 0 && item.getSearch().length() > 0) {
        intent.putExtra("ont", item.getOntology());
        intent.putExtra("search", item.getSearch());
      } else {
        intent.putExtra("ont", "titles");
        intent.putExtra("search", term);
        intent.putExtra("type", "lab");
      }
      intent.putExtra("title", "All Labs Results");
      startActivity(intent);
      break;
    case 8: // Calculators
      if (item.getOntology().length() > 0 && item.getSearch().length() > 0) {
        intent.putExtra("ont", item.getOntology());
        intent.putExtra("search", item.getSearch());
      } else {
        intent.putExtra("ont", "titles");
        intent.putExtra("search", term);
        intent.putExtra("type", "calc");
      }
      intent.putExtra("title", "All Calculators Results");
      startActivity(intent);
      break;
    case 21: // Guidelines
      if (item.getOntology().length() > 0 && item.getSearch().length() > 0) {
        intent.putExtra("ont", item.getOntology());
        intent.putExtra("search", item.getSearch());
      } else {
        intent.putExtra("ont", "gl");
        intent.putExtra("search", term);
      }
      intent.putExtra("title", "All Guidelines Results");
      startActivity(intent);
      break;
    case 23: // Alternative therapies
      if (item.getOntology().length() > 0 && item.getSearch().length() > 0) {
        intent.putExtra("ont", item.getOntology());
        intent.putExtra("search", item.getSearch());
      } else {
        intent.putExtra("ont", "altmeds");
        intent.putExtra("search", term);
      }
      intent.putExtra("title", "All Alt Meds Results");
      startActivity(intent);
      break;
    case 25: // Table
      if (item.getOntology().length() > 0 && item.getSearch().length() > 0) {
        intent.putExtra("ont", item.getOntology());
        intent.putExtra("search", item.getSearch());
      } else {
        intent.putExtra("ont", "table");
        intent.putExtra("search", term);
      }
      intent.putExtra("title", "All Table Results");
      startActivity(intent);
      break;
    case 27: // Infectious diseases
      if (item.getOntology().length() > 0 && item.getSearch().length() > 0) {
        intent.putExtra("ont", item.getOntology());
        intent.putExtra("search", item.getSearch());
      } else {
        intent.putExtra("ont", "id");
        intent.putExtra("search", term);
      }
      intent.putExtra("title", "All Infectious Disease Results");
      startActivity(intent);
      break;
    case 29: // ICD-10
      if (item.getOntology().length() > 0 && item.getSearch().length() > 0) {
        intent.putExtra("ont", item.getOntology());
        intent.putExtra("search", item.getSearch());
      } else {
        intent.putExtra("ont", "icd10");
        intent.putExtra("search", term);
      }
      intent.putExtra("title", "All ICD-10 Results");
      startActivity(intent);
      break;
    default:
      // An unknown category id of 100 or more opens a generic screen using the item's ontology,
      // its key as the search, and its label in title case. Lower unknown ids do nothing.
      if (item.getId() >= 100) {
        intent.putExtra("ont", item.getOntology());
        intent.putExtra("search", item.getKey());
        intent.putExtra("title", toTitleCase(item.getLabel()));
        startActivity(intent);
      }
      break;
    }
  }
}
