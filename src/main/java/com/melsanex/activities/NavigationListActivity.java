/*
 * Shows one browse list for the current page, such as drug classes, subclasses, drug lists,
 * disease, ID, lab or table lists, either as a flat filterable ListView or as an
 * ExpandableListView with every group open. A search box above the list does one of three things:
 * it opens SearchActivity, it shows universal-lookup suggestions, or it filters the list inline.
 * initActionBar parses the rx and ID filters from extraInfo, then setupViews runs setupFormulary,
 * setupSearch and setupListContent in that order, and setupFormulary may swap currentPage first.
 * Each tap goes through prepareScreen, which tracks an analytics event and encodes the filters
 * into the string passed to canNavigateTo, or it queues a popup dialog for a collapsed item.
 * onExtrasLoaded restores the search text, list position and formulary sort, and may request an
 * agile message; onResponse shows that message only while the screen is neither paused nor
 * finishing.
 */
package com.melsanex.activities;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.amazonaws.util.StringUtils;
import com.melsanex.Epoc;
import com.melsanex.R;
import com.melsanex.activities.comparator.FormularyComparator;
import com.melsanex.activities.search.SearchActivity;
import com.melsanex.ads.agile.AgileMessageService;
import com.melsanex.ads.ServerUrls;
import com.melsanex.ads.UserProfile;
import com.melsanex.agilemessage.view.AgileMessageAdView;
import com.melsanex.agilemessage.view.AgileMessageContainer;
import com.melsanex.analytics3.TrackerRegistry;
import com.melsanex.app.StateKeys;
import com.melsanex.adapter.AutoCompleteAdapter;
import com.melsanex.adapter.GroupedNavigationAdapter;
import com.melsanex.adapter.NavigationListAdapter;
import com.melsanex.adapter.UniversalLookupAdapter;
import com.melsanex.monograph3.Formulary2;
import com.melsanex.monograph3.PopupsView;
import com.melsanex.content.request.ComparableEntry;
import com.melsanex.monograph2.MonographHelper;
import com.melsanex.auth.AuthCredentials;
import com.melsanex.auth.models.AdPackage;
import com.melsanex.core.BaseNavigation;
import com.melsanex.core.BrowseItemGroup;
import com.melsanex.core.BrowseListItem;
import com.melsanex.core.ContentUris;
import com.melsanex.core.NavigationItem;
import com.melsanex.identifiers.ViewId;
import com.melsanex.logging.EpocLogger;
import com.melsanex.util.FormularyHelper;
import com.melsanex.util.Maps;
import com.melsanex.view.EpocAutoCompleteTextView;

import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Random;

import org.apache.http.impl.cookie.BasicClientCookie;
import org.apache.http.message.BasicNameValuePair;

/**
 * Acts as the list adapter's listener, receiving onItemSelected and onFilterChanged, and as the
 * AgileMessageService listener, receiving onResponse and onError.
 */
public class NavigationListActivity extends BaseActivity
        implements NavigationListAdapter.NavigationListener, AgileMessageService.ResponseListener {

    /**
     * Set only when the loaded group is expanded. Its being non-null is also the gate for
     * updateIndicatorBounds.
     */
    protected GroupedNavigationAdapter groupAdapter;
    /**
     * Copy of isFavoritable() taken in setupViews. It decides whether screen id 6 is set and
     * whether the dropdown listener switches screen ids.
     */
    protected boolean adEnabled;
    /**
     * Set only for non-expanded groups. On "list/bug" its filter text mirrors the search box.
     */
    protected NavigationListAdapter listAdapter;
    protected ListView groupListView;
    protected EpocAutoCompleteTextView searchView;
    protected AutoCompleteAdapter suggestionAdapter;
    /**
     * Shared by two flows. A suggestion click stores the dropdown index, which
     * onSuggestionSelected and onExtrasLoaded read; a bug-list click stores the row, which
     * onExtrasLoaded scrolls back to.
     */
    protected int selectedPosition;
    /**
     * Set by the formulary button when hiding the keyboard succeeded. onExtrasLoaded consumes it
     * once and then resets it.
     */
    protected boolean restoreSelection;
    protected ViewGroup formularyHeader;
    protected TextView formularyNameField;
    /**
     * The formulary the drug list was last sorted with. onExtrasLoaded compares it by reference to
     * decide whether to re-sort.
     */
    private Formulary2 sortFilter;
    /**
     * These filters are parsed from extraInfo in initActionBar. Each stays null when its key is
     * absent.
     */
    private String rxSubClassId;
    private String rxClassId;
    private String idSystemId;
    private String idOrgClassId;
    private String idCategory;
    /**
     * The item whose dialog 11 or 12 is pending. onPrepareDialog reads it to fill the dialog's
     * title and message.
     */
    protected NavigationItem pendingPopupItem = null;
    private ImageView searchHomeIcon;
    private ImageView clearSearchButton;
    private ImageView searchIcon;
    private AgileMessageService messageRequest = null;
    /**
     * Created and attached lazily on the first response with code 1001, then reused for later
     * responses.
     */
    private AgileMessageContainer adView = null;
    /**
     * True between onPause and the next onExtrasLoaded. While it is true, onResponse drops
     * responses.
     */
    private boolean paused = false;

    public NavigationListActivity() {
        super(true);
    }

    /**
     * Encodes the rx class and subclass into a semicolon-separated string and decodes it back. For
     * example, buildRxParams("12", "3", "45") gives "45;RXClassId=12;RXSubClassId=3", and parsing
     * that yields {"12", "3"}.
     */
    public static class RxFilterCodec {
        public static String buildRxParams(String rxClassId, String rxSubClassId, String resourceDetailsUrl) {
            StringBuilder paramBuilder = new StringBuilder();
            // The resource URL goes first with no key. The parser therefore matches no prefix on
            // it and skips it.
            if (!TextUtils.isEmpty(resourceDetailsUrl)) {
                paramBuilder.append(resourceDetailsUrl).append(';');
            }
            if (!TextUtils.isEmpty(rxClassId)) {
                paramBuilder.append("RXClassId").append('=').append(rxClassId).append(';');
            }
            if (!TextUtils.isEmpty(rxSubClassId)) {
                // The subclass gets no trailing ';'. String.split drops trailing empty pieces
                // either way, so parsing is unaffected.
                paramBuilder.append("RXSubClassId").append('=').append(rxSubClassId);
            }
            return paramBuilder.toString();
        }

        /**
         * Returns a two-slot array of {class, subclass}. A slot stays null when its key is
         * missing, and null or empty input yields {null, null}. If a key repeats, the last value
         * wins, and prefix matching is case-sensitive.
         */
        public static String[] parseRxParams(String actionParam) {
            String[] split = new String[2];
            if (!TextUtils.isEmpty(actionParam)) {
                String[] params = actionParam.split(";");
                for (String param : params) {
                    // substring(10) removes the 10 characters of "RXClassId=". The subclass case
                    // below removes the 13 characters of "RXSubClassId=".
                    if (param.startsWith("RXClassId="))
                        split[0] = param.substring(10);
                    if (param.startsWith("RXSubClassId="))
                        split[1] = param.substring(13);
                }
            }
            return split;
        }
    }

    public static class IdFilterCodec {
        /**
         * Numeric IDs below 0 are left out, and an empty category is left out. idCategory must be
         * non-null because length() is called on it. For example, (4, -1, "id", null) gives
         * "IdSystemId=4;IDCategory=id".
         */
        public static String buildIdParams(int idSystemId, int idOrgClassId, String idCategory, String resourceDetailsUrl) {
            StringBuilder paramBuilder = new StringBuilder();
            if (!TextUtils.isEmpty(resourceDetailsUrl)) {
                paramBuilder.append(resourceDetailsUrl).append(';');
            }
            if (idSystemId > -1) {
                paramBuilder.append("IdSystemId").append('=').append(idSystemId).append(';');
            }
            if (idOrgClassId > -1) {
                paramBuilder.append("IdOrgClassId").append('=').append(idOrgClassId).append(';');
            }

            if (idCategory.length() > 0) {
                paramBuilder.append("IDCategory").append('=').append(idCategory);
            }
            return paramBuilder.toString();
        }

        /**
         * Returns {system, orgClass, category}, with null where a key is absent. The key offsets
         * are 11, 13 and 11 characters. The keys differ from the rx keys, so both parsers can read
         * the same extraInfo without clashing.
         */
        public static String[] parseIdParams(String actionParam) {
            String[] split = new String[3];
            if (!TextUtils.isEmpty(actionParam)) {
                String[] params = actionParam.split(";");
                for (String param : params) {
                    if (param.startsWith("IdSystemId=")) {
                        split[0] = param.substring(11);
                    }
                    if (param.startsWith("IdOrgClassId=")) {
                        split[1] = param.substring(13);
                    }
                    if (param.startsWith("IDCategory=")) {
                        split[2] = param.substring(11);
                    }

                }
            }
            return split;
        }
    }


    /**
     * Parses a decimal id and adds one, so "7" gives 8. Integer.parseInt throws
     * NumberFormatException for null or non-numeric text, and callers do not catch it.
     */
    private Integer parseIdPlusOne(String string) {
        int nameIndex = Integer.parseInt(string) + 1;
        return nameIndex;
    }

    /**
     * Runs only when the credentials allow the MM ad package. If no cookie can be created, it logs
     * and sends nothing. Otherwise it sends an asynchronous request tagged with currentPage, and
     * the answer arrives in onResponse or onError. Each call replaces messageRequest.
     */
    private void requestAgileMessage() {
        if ( Epoc.getAuthCredentials().canShowAdPackage(AdPackage.MM) ) {
            String requestUrl = buildAgileMessageUrl();
            if ( requestUrl != null ) {
                BasicClientCookie adCookie = AgileMessageService.createAdCookie();
                if ( adCookie == null ) {
                    EpocLogger.error(this,"** Failed to obtain BasicClientCookie for Monograph Messaging from AuthCredentials.");
                } else {
                    EpocLogger.error(this,"User name = " + Epoc.getAuthCredentials().getUserName() + "; Cookie name = " +
                            adCookie.getName());
                    List<BasicNameValuePair> hrmtrackParams = AgileMessageService.buildParams(null);
                    messageRequest = new AgileMessageService(this);
                    messageRequest.sendRequest(requestUrl, hrmtrackParams, adCookie, currentPage);
                }
            }
        }
    }

    /**
     * Pages with the rx, dx or icd10 category hand search taps to SearchActivity; other pages
     * engage the box in place. getCategory() must be non-null because equals is called on it.
     */
    private boolean isSearchableList() {
        return currentPage.getCategory().equals("rx") || currentPage.getCategory().equals("dx") || currentPage.getCategory().equals("icd10");
    }

    private void clearSearchText(View v) {
        searchView.setText("");
    }

    private void goHome(View v) {
        onNavigateUri("epoc://home");
    }

    /**
     * On release of the back key on id, lab or tables pages, it hides the home icon the widened
     * search box shows. It does this only when no suggestion popup is open, so a first back press
     * can close the popup while leaving the icon.
     */
    private void handleSearchKey(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
            if ((currentPage.getCategory().equals("id") || currentPage.getCategory().equals("lab") ||
                    currentPage.getCategory().equals("tables")) && searchHomeIcon.getVisibility() != View.GONE) {

                    if (!searchView.isPopupShowing()) {
                        searchHomeIcon.setVisibility(View.GONE);
                    }
            }
        }
    }

    /**
     * Builds the request URL as host + "/" + drugClassListUrl + "/" + hitNum. nextInt(999) returns
     * 0..998 and adding 1 gives 1..999, so the result could be "<host>/<list url>/57". The Random
     * is seeded with the current time in milliseconds.
     */
    private String buildAgileMessageUrl() {
        AuthCredentials currentCred = Epoc.getAuthCredentials();
        UserProfile userProfile = currentCred.getAdServerMessageParams();
        currentCred.getUserWorkState();
        currentCred.getUserType();
        userProfile.getUserId();
        userProfile.getSubSpecialty();
        userProfile.getSpecialty();
        String hostname = userProfile.getAdServerUrl();
        String urlHeroCountStr = ServerUrls.drugClassListUrl;
        String urlAgileMessageRequestStr;
        String firstString;
        String lastString;
        long seedTime = System.currentTimeMillis();
        int hitNumMax = 999;
        int hitNumMin = 1;
        Random hitNumRand = new Random(seedTime);
        int hitNum = hitNumRand.nextInt(hitNumMax) + hitNumMin;

        firstString = hostname;
        lastString = urlHeroCountStr;

        urlAgileMessageRequestStr = firstString + "/" + lastString + "/" + Integer.toString(hitNum);
        EpocLogger.error(this,"urlAgileMessageRequestStr = \"" + urlAgileMessageRequestStr + "\"");

        return urlAgileMessageRequestStr;
    }

    /**
     * Records one "Alt Meds - Monograph - View" event with Source "Browse". prepareScreen calls it
     * only when opening a monograph from the alternatives list.
     */
    private void trackMonographView(String drugName){
        Map<String, String> eventMap = Maps.mapOf("Event ID", "taxo527.0", "Alt Med Name", drugName, "Source", "Browse");
        TrackerRegistry.trackEvent("Alt Meds - Monograph - View", eventMap);
    }

    /**
     * Works only in the expanded layout. It places the group indicator 40 to 30 raw pixels from
     * the right edge of the display, so a width of 1080 gives bounds 1040 to 1050.
     * onConfigurationChanged calls it again because rotation changes the width.
     */
    protected void updateIndicatorBounds() {
        if (groupAdapter != null) {
            ExpandableListView listView = (ExpandableListView) findViewById(R.id.nav_expandable_list);
            
            DisplayMetrics metrics = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(metrics);
            
            int width = metrics.widthPixels;
            
            // Place the group indicator at the right edge
            listView.setIndicatorBounds(width - 40, width - 30);
        }
        
    }

    @Override
    protected void initActionBar(Bundle savedInstanceState) {
        // The filter fields are filled before setupViews, so the later taps that prepareScreen
        // handles already see rxClassId and idCategory.
        super.initActionBar(savedInstanceState);
        if (!TextUtils.isEmpty(extraInfo)) {
            String[] rxFilters = RxFilterCodec.parseRxParams(extraInfo);
            rxClassId = rxFilters[0];
            rxSubClassId = rxFilters[1];
            String[] idFilters = IdFilterCodec.parseIdParams(extraInfo);
            idSystemId = idFilters[0];
            idOrgClassId = idFilters[1];
            idCategory = idFilters[2];
        }
        // The layout must be set before setupViews, because findViewById returns null until
        // setContentView has run.
        setNavigationLayout();
        setupViews(savedInstanceState);
    }

    /**
     * With no current page this returns false. Otherwise it returns whether the page is an rx drug
     * subclass or superclass.
     */
    protected boolean isFavoritable() {
        return currentPage != null ? currentPage.isRxDrugSubOrSuperClass() : false;
    }

    /**
     * Only response code 1001 is shown; other codes are ignored. On the empty drug-class list the
     * content is set only while the search box is not engaged, so typing there does not get
     * covered by a new message. On other pages the content is set straight away.
     */
    @Override
    public void onResponse(int responseCode, String response) {
        if ((isFinishing() == false) && (paused == false)) {
            if (responseCode == 1001) {
                if (adView == null) {
                    adView = new AgileMessageContainer(this);
                    adView.attach();
                }
                if (currentPage.isRxClassListEmpty()) {
                    if ((searchView != null) && (searchView.isSearchBoxEngaged() == false)) {
                        adView.setContentHtml(response);
                    }
                } else {
                    adView.setContentHtml(response);
                }
            }
        }
    }

    /**
     * Overridable factory. The adapter receives the application context and the group's item list.
     */
    protected NavigationListAdapter createListAdapter(BrowseItemGroup browseItemGroup) {
        return new NavigationListAdapter(getApplicationContext(), browseItemGroup.getItems());
    }

    /**
     * Used for the alternatives list with allowListFormulary false. Other lists go through
     * createListAdapter.
     */
    protected NavigationListAdapter createListAdapterWithFlag(BrowseItemGroup browseItemGroup, boolean allowListFormulary) {
        return new NavigationListAdapter(getApplicationContext(), browseItemGroup.getItems(), allowListFormulary);
    }

    /**
     * The suggestion adapter is bound to searchView and the core URL. onSuggestionSelected reads
     * its items and query.
     */
    protected AutoCompleteAdapter createSuggestionAdapter() {
        return new UniversalLookupAdapter(this, searchView, getCore().getUrl());
    }

    /**
     * Fetches entries for currentPage and may return null. Drug lists are sorted in place with
     * FormularyComparator when a real formulary is active, and that formulary is remembered in
     * sortFilter; alternatives are sorted by title. Other lists keep the loader's order, and
     * sortFilter is not touched when no sort by formulary happens.
     */
    protected BrowseItemGroup loadNavigationList() {
        BrowseItemGroup browseItemGroup = Epoc.getInstance().getPageLoader().getEntries(currentPage);
        if (currentPage.isRxDrugsPath() && (browseItemGroup != null)) {
            Formulary2 filter = Epoc.getInstance().getAppPreferences().getDataState();
            if ((filter != null) && (filter != Formulary2.NO_FORMULARY)) {
                Collections.sort(browseItemGroup.getItems(), new FormularyComparator(filter));
                sortFilter = filter;
            }
        } else if (currentPage.isRxAlternatives() && (browseItemGroup != null)) {
                Collections.sort(browseItemGroup.getItems(), Epoc.getInstance().getNavigationManager().createTitleComparator());
        }
        return browseItemGroup;
    }

    /**
     * Replaces some page titles with fixed strings based on category, path and id. When no rule
     * matches, the item's own title is returned.
     */
    public String getTitleFor(NavigationItem item) {
        String itemTitle = item.getTitle();
        String path = item.getPath();
        String category = item.getCategory();
        String subcategory = item.getId();

        if (category.equals("rx")) {
            if (path.equals("list/class") && ((subcategory == null) || (subcategory.length() == 0))) {
                itemTitle = getString(R.string.title_drug_classes);
            } else if (path.equals("list/alternatives")) {
                itemTitle = getString(R.string.alternative_medicines);
            }
        } else if (category.equals("id") || category.equals("lab")) {
            // Calculator views keep only the text after the first "by" plus a space. For example,
            // "Treatment by Site" has "by" at index 10, and substring(13) gives "Site". A title
            // without "by" is kept whole.
            if (item.isCalculatorView()) {
                int by = itemTitle.indexOf("by");
                if (by != -1) {
                    itemTitle = itemTitle.substring(by + 3);
                }
            } else if (item.isCacheable()) {
                if (category.equals("lab") || category.equals("id")) {
                    itemTitle = getString(R.string.title_browse);
                }
            }
        } else if (category.equals("tables")) {
            if (path.equals("categories")) {
                itemTitle = getString(R.string.title_categories);
            }
        } else if (category.equals("dx")) {
            // A dx item with a null or empty id is the top-level list, so it gets the "by system"
            // title.
            if ((subcategory == null) || (subcategory.length() == 0)) {
                itemTitle = getString(R.string.title_by_system);
            }
        }

        return itemTitle;
    }

    /**
     * The checks run in order and the first match wins, so a page matching several predicates gets
     * the earlier view id. It returns null when none match. prepareScreen compares the result with
     * DXTopicListView.
     */
    public ViewId getListViewType() {
        if (currentPage.isRxClassListEmpty()) // Drug-class list
        {
            return ViewId.RXClassListView;
        } else if (currentPage.isRxClassListFilled()) // Drug-subclass list
        {
            return ViewId.RXSubClassListView;
        } else if (currentPage.isRxDrugsPath() || currentPage.isRxAlternatives()) // Drug-list page
        {
            return ViewId.RXDrugListView;
        } else if (currentPage.isDxList()) // Disease-system list
        {
            return ViewId.DXSystemListView;
        } else if (currentPage.isDxTopicsList()) // Disease-topic List
        {
            return ViewId.DXTopicListView;
        } else if (currentPage.isIdList()) // ID-category list
        {
            return ViewId.IDCategoryListView;
        } else if (currentPage.isSystemListPath() || currentPage.isIdBugClassList()) // ID-class list
        {
            return ViewId.IDClassListView;
        } else if (currentPage.isBugClassListPath() || currentPage.isIndicationListPath()) // ID subclass
        {
            return ViewId.IDSubClassListView;
        } else if (currentPage.isIdBugList() || currentPage.isSubStratify1ListPath()|| currentPage.isBugListPath()) // ID list
        {
            return ViewId.IDListView;
        } else {
            return null;
        }
    }

    /**
     * Reads the suggestion at selectedPosition, so the click listener must store the position
     * first. For URIs with at least two slash-separated parts it stores a universal-lookup history
     * event, then resolves the URI to a NavigationItem and opens it.
     */
    protected void onSuggestionSelected() {
        ComparableEntry entry = (ComparableEntry) suggestionAdapter.getItem(selectedPosition);
        String uri = ContentUris.buildUri(entry.getEnv(), entry.getRefId());

        // Only ID category pages report the search term together with the chosen entry's id and
        // name.
        if (currentPage.isIdCategory()) {
            Map<String, String> eventMap = Maps.mapOf("Event ID", "taxo253.0", "Search Term", searchView.getText().toString(), "ID Tx ID", String.valueOf(entry.getRefId()), "ID Tx Name", entry.getName());
            TrackerRegistry.trackEvent("ID Tx Selector - Search Bar - ID Tx Name - Select", eventMap);
        }

        if (uri != null) {
            // Universal LookUp part - Start
            String[] u = uri.split("/+");
            if (u != null && u.length > 1) 
            {
                
                String path = u[1];
                if (u[1].equals("tables")) 
                {
                    path = "tbl";
                }
                String uri_final = "epoc://ul/" + path + "?select=" + suggestionAdapter.getQuery() + "&id=";
                // For id, rx and tbl lookups the reported id is refId plus one, so refId 41
                // becomes "&id=42". Other segments report refId unchanged.
                if (path.equals("id") || path.equals("rx") || path.equals("tbl")) 
                {
                    uri_final += (entry.getRefId() + 1);
                }
                else
                {
                    uri_final += entry.getRefId();
                }
                Epoc.getInstance().getApplicationManager().storeHistoryEvent(uri_final, null);
            }
            // Universal LookUp part - End
            EpocLogger.debug(this, "URI: " + uri);
            // The navigation manager must return an item for the URI, because it is dereferenced
            // below. requestedView is cleared so the next popup view is not pre-selected.
            NavigationItem item = Epoc.getInstance().getNavigationManager().getNavigationItem(uri);
            PopupsView.requestedView = null;

            // The second argument to canNavigateTo is "Search" for lab monographs and "Universal
            // Search" for other monographs. For table items it is the item id, and it is null
            // otherwise.
            String monographName = null;
            if (item.isLabCategory() && item.isMonograph()) {
                canNavigateTo(item, "Search");
            } else if (item.isMonograph()) {
                canNavigateTo(item, "Universal Search");
            } else {
                if (item.getCategory().equals("tables")) {
                    monographName = item.getId();
                }
                canNavigateTo(item, monographName);
            }
        }
    }

    /**
     * Central handler for list, child and suggestion taps. A collapsed BrowseListItem does not
     * navigate; it is kept in pendingPopupItem and navigator event 11 is sent. Other items get a
     * requestedView hint, analytics, and filter parameters built per category.
     */
    public void prepareScreen(NavigationItem item) {
        pendingPopupItem = null;
        if ((item instanceof BrowseListItem) && ((BrowseListItem) item).isCollapsed()) {
            pendingPopupItem = item;
            sendNavigatorEvent(11);
        } else {

            // Bug and bug-class paths ask for the "specific" popup view and system paths clear it.
            // Any other path leaves the previous value in place.
            if (item.getPath().endsWith("/bugclass") || item.getPath().endsWith("/bug")) {
                PopupsView.requestedView = "specific";
            } else if (item.getPath().endsWith("/system")) {
                PopupsView.requestedView = null;
            }

            EpocLogger.info(this,"Nav to item " + item.getPath());
            if (item.isRxCategory()) {
                if (item.isMonograph()) {
                    if (currentPage.isRxAlternatives()) {
                        String drugName = item.getTitle();
                        trackMonographView(drugName);
                    }

                    // Tracking is skipped when no class filter is set and when the class id is
                    // 194. That is the same value class-list taps encode for the alternatives
                    // item.
                    if ((rxClassId != null) && (!rxClassId.equals(String.valueOf(194)))) {
                        Formulary2 form = Epoc.getInstance().getAppPreferences().getDataState();
                        String form_name = "";
                        String form_code = "";
                        
                        if (form != Formulary2.NO_FORMULARY) {
                            form_name = form.getName();
                            // The item id must be numeric, since Integer.valueOf throws otherwise.
                            // With no formulary, the name and code are reported as empty strings.
                            form_code = form.lookupCode(Integer.valueOf(item.getId()));
                        }
                        
                        String drugNameString = item.getTitle();
                        // The reported drug ID is the item id plus one, so "99" is sent as "100".
                        String drugIDString = parseIdPlusOne(item.getId()).toString();
                        Map<String, String> eventMap = Maps.mapOf("Event ID", "taxo120.0", "Drug Name", drugNameString, "Drug ID", drugIDString, "Drug Formulary Name", form_name, "Drug Formulary Code", form_code);
                        TrackerRegistry.trackEvent("Drugs - Drug Name - Select", eventMap);
                    }
                    // A monograph receives its own id as the leading resource value, followed by
                    // the current class and subclass. For example, item "99" with class "12" gives
                    // "99;RXClassId=12;".
                    super.canNavigateTo(item, RxFilterCodec.buildRxParams(rxClassId, rxSubClassId, item.getId()));
                } else {
                    // From the top drug-class list, the tapped item becomes the class filter. For
                    // example, id "12" encodes as "RXClassId=12;".
                    if (currentPage.isRxClassListEmpty()) {

                        String className;
                        String rxIdString;
                        rxIdString = item.getId();
                        if (item.isRxAlternatives()) {
                            rxIdString = String.valueOf(194);
                        }
                        className = item.getTitle();
                        Map<String, String> eventMap = Maps.mapOf("Event ID", "taxo22.1", "Drug Class", className);
                        TrackerRegistry.trackEvent("Drugs - Drug Class - Select", eventMap);
                        super.canNavigateTo(item, RxFilterCodec.buildRxParams(rxIdString, null, null));
                    } else if (currentPage.isRxClassListFilled()) {

                            String className;
                            String subclassName;
                            String rxIdString;
                            String subclassIdString;
                            rxIdString = currentPage.getId();
                            subclassIdString = item.getId();
                            className = currentPage.getTitle();
                            subclassName = item.getTitle();
                            Map<String, String> eventMap = Maps.mapOf("Event ID", "taxo23.1", "Drug Class", className, "Drug Subclass", subclassName);
                            TrackerRegistry.trackEvent("Drugs - Drug Subclass - Select", eventMap);
                            super.canNavigateTo(item, RxFilterCodec.buildRxParams(rxIdString, subclassIdString, null));
                    }
                }
            } else if (item.getCategory().equals("dx")) {
                // Only disease-topic lists report the specialty and the monograph type. The item
                // id must parse as an int for getMonographTypeLabel. A bundle marks the source as
                // "Specialty Select".
                if (getListViewType() == ViewId.DXTopicListView) {
                    String specialtyString = currentPage.getTitle();
                    String monographId = item.getId();
                    String diseaseName = item.getTitle();

                    Map<String, String> eventMap = Maps.mapOf(
                                                   "Event ID", "taxo521.0", 
                                                   "Specialty Name", specialtyString, 
                                                   "Monograph Type", MonographHelper.getMonographTypeLabel(Integer.parseInt(monographId)), 
                                                   "Disease Name", diseaseName, 
                                                   "Flow", "Existing Flow");
                    TrackerRegistry.trackEvent("Diseases - Specialty - Disease Select", eventMap);

                    Bundle extra = new Bundle();
                    extra.putString("Source", "Specialty Select");
                    item.setBundle(extra);
                }

                // The history event is stored before navigating, and it is stored for every dx
                // item, not only topic items.
                Epoc.getInstance().getApplicationManager().storeHistoryEvent(item.getUrl(), null);
                // The "src:home" marker is cleared once a disease item is opened. onExtrasLoaded
                // reads extraInfo for this marker and onPrepareItem receives it.
                if (TextUtils.isEmpty(extraInfo) == false) {
                    if (extraInfo.equals("src:home")) {
                        extraInfo = "";
                    }
                }
                super.navigateTo(item);
            } else if (item.getCategory().equals("id")) {
                // On a bug list that has an active filter, an indication item navigates straight
                // away, with no analytics and no ID parameters.
                if (item.isIndicationListPath() && (currentPage.isIdBugList()) && listAdapter.getFilter().length() > 0) {
                    super.navigateTo(item);
                } else {
                    // This value is written as IDCategory into the parameters. The item category
                    // is checked first and idCategory is the fallback.
                    String categoryString = "";
                    if (item.getCategory() != null) {
                        categoryString = item.getCategory();
                    } else if (TextUtils.isEmpty(idCategory) == false) {
                        categoryString = idCategory;
                    }

                    if (item.isIndicationListPath()) { // Location
                        String locationName = item.getTitle();
                        if (!StringUtils.isBlank(locationName)) {
                            // The location, type and monograph entries go into the shared extras
                            // bundle, which setBundle attaches to the item below. When extras is
                            // null, nothing is stored and the item gets a null bundle.
                            if (null != extras) {
                                extras.putString("location", locationName);
                            }
                        }
                        Map<String, String> id_eventMap = Maps.mapOf("Event ID", "taxo244.0", "Location Name", item.getTitle());
                        TrackerRegistry.trackEvent("ID Tx Selector - Location - Click", id_eventMap);
                    }

                    int orgClassIdValue = -1;
                    // A system id is sent only for sub-stratify-1 items whose category equals the
                    // system label. It is the current page id plus one; otherwise -1 keeps it out
                    // of the parameters.
                    int systemIdValue = item.isSubStratify1ListPath() && categoryString.equals(BaseNavigation.Companion.getSystemLabel()) ? parseIdPlusOne(currentPage.getId()) : -1;

                    if (item.isSubStratify1ListPath()) { //type
                        String typeName = item.getTitle();
                        if (!StringUtils.isBlank(typeName)) {
                            if (null != extras) {
                                extras.putString("type", typeName);
                            }
                        }
                        Map<String, String> eventMap = Maps.mapOf("Event ID", "taxo245.0", "Location Name", currentPage.getTitle(), "ID Tx Type", item.getTitle(), "ID Tx ID", item.getId());
                        TrackerRegistry.trackEvent("ID Tx Selector - ID Tx Type  - Select", eventMap);
                    }

                    // Bug-list items send the current page id plus one as the organism class. For
                    // example, page "5" gives IdOrgClassId=6.
                    if (item.isBugListPath()) {
                        orgClassIdValue = parseIdPlusOne(currentPage.getId());
                    }

                    if (item.isMonograph()) {
                        String idMonograph;
                        // A positive item id is used as the monograph id; otherwise the current
                        // page id is used. parseInt throws when the item id is not numeric.
                        if (Integer.parseInt(item.getId()) > 0) {
                            idMonograph = item.getId();
                        } else {
                            idMonograph = currentPage.getId();
                        }
                        if (!StringUtils.isBlank(idMonograph)) {
                            if (null != extras) {
                                extras.putString("IdMonograph", idMonograph);
                            }
                        }
                    }

                    item.setBundle(extras);
                    // For example, a bug-list item on page "5" in category "id" encodes as
                    // "IdOrgClassId=6;IDCategory=id".
                    super.canNavigateTo(item, IdFilterCodec.buildIdParams(systemIdValue, orgClassIdValue, categoryString, null));
                }
            } else if (item.isIcd10Category()) {
                // ICD-10 items pass through the onPrepareItem hook together with extraInfo before
                // navigating. The default hook returns the item unchanged.
                NavigationItem newItem = onPrepareItem(item, extraInfo);
                super.navigateTo(newItem);
            } else {
                super.navigateTo(item);
            }
        }
    }

    /**
     * An overriding layout must still provide every view id the setup methods look up, including
     * formulary_header, searchView, group_list and nav_list_home.
     */
    protected void setNavigationLayout() {
        setContentView(R.layout.navigation_list);
    }

    /**
     * Failures are only logged. Nothing is retried, and adView keeps its last state.
     */
    @Override
    public void onError(int responseCode, Throwable e) {
        EpocLogger.error(this,"Failed to request Agile Message (a.k.a. Monograph Message) from Ad Server.");
    }

    /**
     * Adapter callback that opens the formulary monograph dialog for the given class id.
     */
    @Override
    public void onFilterChanged(String rxClassId) {
        FormularyHelper.showMonographDialog(NavigationListActivity.this, rxClassId);
    }

    /**
     * && binds tighter than ||. The result is true for any path starting with "drugs/", or for
     * "list/class" with an empty id; "list/class" with id "12" gives false.
     */
    protected boolean shouldShowFormulary() {
        return currentPage.getPath().startsWith("drugs/") || currentPage.getPath().equals("list/class") && TextUtils.isEmpty(currentPage.getId());
    }

    /**
     * Adapter callback that queues a popup for the item. onPrepareDialog fills dialog 12 with the
     * item's title and list info.
     */
    @Override
    public void onItemSelected(NavigationItem item) {
        pendingPopupItem = item;
        sendNavigatorEvent(12);
    }

    /**
     * Called by the search box click with the URL segments that setupSearch computed. On
     * searchable lists it starts SearchActivity with an "ont" value and a URL, or engages the
     * drop-down in place when the category matches none of the branches. On other lists it hides
     * the action bar, records a lookup history event and shows the suggestions.
     */
    protected void openSearch(androidx.appcompat.app.ActionBar actionBar, final String[] u) {
        if (isSearchableList()) {
            Intent intent = new Intent(this, SearchActivity.class);
            if (currentPage.getCategory().equals("rx")) {
                // Alternatives search uses the "altmeds" ontology and sends no click event. Other
                // rx pages send "Drugs - Search Bar - Click".
                if (currentPage.getPath().equals("list/alternatives")) {
                    intent.putExtra("ont", "altmeds");
                } else {
                    intent.putExtra("ont", "rx");
                    Map<String, String> eventMap = Maps.mapOf("Event ID", "taxo115.0");
                    TrackerRegistry.trackEvent("Drugs - Search Bar - Click", eventMap);
                }
                intent.putExtra("url", getCore().getUrl());
            } else if (currentPage.getCategory().equals("tables")) {
                intent.putExtra("ont", "table");
                intent.putExtra("url", getCore().getUrl());
            } else if (currentPage.getCategory().equals("id")) {
                intent.putExtra("ont", "id");
                intent.putExtra("url", getCore().getUrl());
            } else if (currentPage.getCategory().equals("lab")) {
                intent.putExtra("ont", "lab");
                intent.putExtra("url", getCore().getUrl());
            } else if (currentPage.getCategory().equals("dx")) {
                intent.putExtra("ont", "dx");
                intent.putExtra("url", getCore().getUrl());
            } else if (currentPage.getCategory().equals("icd10")) {
                intent.putExtra("ont", "icd10");
                // ICD-10 search gets an empty URL instead of the core URL.
                intent.putExtra("url", "");
            } else {
                actionBar.hide();
                if (u != null && u.length > 1) {
                    String path = u[1];
                    if (u[1].equals("tables")) {
                        path = "tbl";
                    }
                    String uri_final = "epoc://ul/" + path;
                    Epoc.getInstance().getApplicationManager().storeHistoryEvent(uri_final, null);
                    searchView.showDropDown();
                }
                return;
            }
            // Any message is collapsed before SearchActivity covers this screen.
            if (adView != null) {
                adView.hideAdView();  // Set the message to MIN state.
            }
            startActivity(intent);
        } else {
            
            actionBar.hide();
            // Widen search box and show home icon
            if (currentPage.getCategory().equals("id") || currentPage.getCategory().equals("lab")
                    || currentPage.getCategory().equals("tables")) {
                searchHomeIcon.setVisibility(View.VISIBLE);
            }
            // Universal LookUp part - Start
            if (u != null && u.length > 1) {
                String path = u[1];
                if (u[1].equals("tables")) {
                    path = "tbl";
                }
                String uri_final = "epoc://ul/" + path;
                Epoc.getInstance().getApplicationManager().storeHistoryEvent(uri_final, null);
                searchView.showDropDown();
            }
            // Universal LookUp part - End
        }
    }

    /**
     * The flat-list container's title comes from the title rewrite rules applied to currentPage.
     */
    protected void setListTitle() {
        setGroupTitleText(R.id.nav_lists_container, getTitleFor(currentPage));
    }

    /**
     * Sets a hint only on pages with cacheable search. ICD-10 and unknown categories keep the
     * layout's hint. It needs searchView, so it must run after setupSearch.
     */
    protected void updateSearchHint() {
        if (hasSearch()) {
            if (currentPage.getCategory().equals("rx")) {
                searchView.setHint(R.string.Tap_to_search_drugs);
            } else if (currentPage.getCategory().equals("tables")) {
                searchView.setHint(R.string.Tap_to_search_tables);
            } else if (currentPage.getCategory().equals("id")) {
                searchView.setHint(R.string.Tap_to_search_id);
            } else if (currentPage.getCategory().equals("lab")) {
                searchView.setHint(R.string.Tap_to_search_lab_tests);
            } else if (currentPage.getCategory().equals("dx")) {
                searchView.setHint(R.string.Tap_to_search_diseases);
            }
        }
    }

    /**
     * setupFormulary runs first because it may replace currentPage, which every later step reads.
     * setupSearch must run before setupListContent because the list setup uses searchView for
     * hints and for the bug-list filter.
     */
    protected void setupViews(Bundle savedInstanceState) {
        setupFormulary();
        adEnabled = isFavoritable();
        if (adEnabled) {
            setScreenId(6);
        }
        setupSearch(savedInstanceState);
        setupListContent();
    }

    protected void setupFormulary() {
        formularyHeader = (ViewGroup) findViewById(R.id.formulary_header);
        formularyNameField = (TextView) findViewById(R.id.formulary_name_text_field);

        ((Button) findViewById(R.id.formulary_button)).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Every tap stores the formulary history event before the preferences screen
                // opens.
                Epoc.getInstance().getApplicationManager().storeHistoryEvent("epoc://ul/rx?action=formulary", null);
                // Sends a tracking tag only if in the drug list section, and within a particular drug class
                Map<String, String> formularyEventMap = null;
                // Source and class are tracked only on drug-list pages below a class. Otherwise a
                // null map is passed.
                if (!currentPage.isRxClassListEmpty()) {
                    if (currentPage.isRxDrugsPath()) {
                        formularyEventMap = Maps.mapOf("Source", "Drug Class List", "Drug Class", currentPage.getTitle());
                    }
                }
                if (searchView != null) {
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    // hideSoftInputFromWindow returns true only when the keyboard was actually
                    // showing. So restoreSelection records whether to bring it back in
                    // onExtrasLoaded.
                    restoreSelection = imm.hideSoftInputFromWindow(searchView.getWindowToken(), 0);
                }
                openUriWithParams("epoc://prefs/formularyinfo", formularyEventMap);
            }
        });

        // rx pages are replaced by their class navigation item and lab pages by their panel item.
        // When the loader finds none, the original page is kept.
        if (currentPage.getCategory().equals("rx")) {
            NavigationItem searchPage = Epoc.getInstance().getPageLoader().findClassNavItem(currentPage);
            if (searchPage != null) {
                currentPage = searchPage;
            }
        } else if (currentPage.getCategory().equals("lab")) {
            NavigationItem searchPage = Epoc.getInstance().getPageLoader().findPanelItem(currentPage);
            if (searchPage != null) {
                currentPage = searchPage;
            }
        }
        // The header is visible only on drug-list paths, although the button listener is attached
        // in all cases.
        formularyHeader.setVisibility(currentPage.isRxDrugsPath() ? View.VISIBLE : View.GONE);
    }

    /**
     * The layout has both containers, and the one not used is removed from nav_list_home. When the
     * loader returns null or no items, both stay in place and no adapter is set.
     */
    protected void setupListContent() {
        BrowseItemGroup browseList = loadNavigationList();
        ViewGroup groupContainer = (ViewGroup) findViewById(R.id.nav_list_home);
        if ((browseList != null) && (browseList.getItems() != null)) {
            if (browseList.isExpanded()) {
                setGroupTitleText(R.id.nav_expandable_container, currentPage.getTitle());
                groupContainer.removeView(findViewById(R.id.nav_lists_container));
                groupContainer.removeView(findViewById(R.id.group_list));

                ExpandableListView expandableListView = (ExpandableListView) findViewById(R.id.nav_expandable_list);
                groupAdapter = new GroupedNavigationAdapter(getApplicationContext(), browseList.getItems());
                expandableListView.setAdapter(groupAdapter);
                expandableListView.setVisibility(View.VISIBLE);
                // Every group is expanded at once, so all children are visible without tapping
                // headers.
                for (int i = 0; i < groupAdapter.getGroupCount(); i++) {
                    expandableListView.expandGroup(i);
                }
                expandableListView.setClickable(true);

                expandableListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
                    public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                        if (adView != null) {
                            adView.hideAdView();  // Set the message to MIN state.
                        }
                        NavigationItem item = (NavigationItem) groupAdapter.getChild(groupPosition, childPosition);
                        prepareScreen(item);
                        // Returning true consumes the child click after prepareScreen has handled
                        // it.
                        return true;
                    }
                });
                
                updateIndicatorBounds();
            } else {
                updateSearchHint();
                setListTitle();
                groupContainer.removeView(findViewById(R.id.nav_expandable_container));

                groupListView = (ListView) findViewById(R.id.group_list);
                if (currentPage.isRxAlternatives()) {
                    listAdapter = createListAdapterWithFlag(browseList, false);
                } else {
                    listAdapter = createListAdapter(browseList);
                }
                listAdapter.setListener(this);

                AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {
                    public void onItemClick(AdapterView<?> parentView, View view, int position, long id) {
                        if (adView != null) {
                            adView.hideAdView();  // Set the message to MIN state.
                        }
                        // Only the bug list remembers the row, because only it restores the scroll
                        // position in onExtrasLoaded.
                        if (currentPage.getPath().equals("list/bug")) {
                            // The position is remembered only on the bug list, where
                            // onExtrasLoaded scrolls back to it.
                            selectedPosition = position;
                        }
                        NavigationItem item = (NavigationItem) listAdapter.getItem(position);
                        // Lab items with a "monograph" path, matched case-insensitively, open
                        // directly with "Browse". They skip prepareScreen and its popup handling.
                        if (item.isLabCategory() && item.getPath().equalsIgnoreCase("monograph")) {
                            canNavigateTo(item, "Browse");
                        } else {
                            prepareScreen(item);
                        }
                    }
                };

                groupListView.setOnItemClickListener(onItemClickListener);
                // The list must leave its current parent before addGroupItem adds it elsewhere.
                // Android throws IllegalStateException when a view that still has a parent is
                // added.
                groupContainer.removeView(groupListView);
                groupListView.setVisibility(View.VISIBLE);
                addGroupItem(R.id.nav_lists_container, groupListView);
                findViewById(R.id.nav_lists_container).setPadding(0, 0, 0, -16);
                groupListView.setAdapter(listAdapter);
                // Text restored in setupSearch reached the bug-list TextWatcher while listAdapter
                // was still null, so that filter was skipped. It is applied here once the adapter
                // exists.
                if ((searchView != null) && currentPage.getPath().equals("list/bug")) {
                    listAdapter.setFilter(searchView.getText().toString());
                }
            }
        }
    }

    /**
     * Has three modes. Cacheable pages get the suggestion drop-down. A non-cacheable "list/bug"
     * page gets inline filtering. Any other page hides the search container.
     */
    protected void setupSearch(Bundle savedInstanceState) {
        final String[] u = currentPage.getUrl().split("/+");
        searchView = (EpocAutoCompleteTextView) findViewById(R.id.searchView);
        searchHomeIcon = (ImageView) findViewById(R.id.searchHomeIcon);
        clearSearchButton = (ImageView) findViewById(R.id.search_clear_btn);
        searchIcon = (ImageView) findViewById(R.id.searchIcon);
        
        clearSearchButton.setOnClickListener(v -> clearSearchText(v));
        searchHomeIcon.setOnClickListener(v -> goHome(v));

        // Searchable lists make the box non-focusable, so a tap reaches the click listener and
        // opens SearchActivity instead of raising the keyboard.
        if (isSearchableList()) {
            searchView.setFocusable(false);
        } else {
            searchView.requestFocus();
        }

        if (hasSearch()) {
            final androidx.appcompat.app.ActionBar actionBar = getSupportActionBar();
            if (shouldShowFormulary()) {
                searchView.attachSupportBar(actionBar, formularyHeader);
            } else {
                searchView.attachSupportBar(actionBar, null);
            }
            suggestionAdapter = createSuggestionAdapter();
            // The flags ask the keyboard not to show word suggestions while typing.
            searchView.setInputType(InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
            searchView.setDropDownAnchor(R.id.searchContainer);

            // With ads enabled, screen id 4 is used while suggestions show and screen id 6 after
            // they close.
            if (adEnabled) {
                searchView.setDropDownEventListener(new EpocAutoCompleteTextView.DropDownEventListener() {
                    public void onDropDownDismissed() {
                        setScreenId(6);
                    }

                    public void onDropDownShown() {
                        setScreenId(4);
                    }
                });
            }
            searchView.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    openSearch(actionBar, u);
                }
            });
            searchView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                public void onItemClick(AdapterView<?> parentView, View view, int position, long id) {
                    // Universal LookUp part - Start
                    EpocLogger.verbose("********** NavigationListActivity UL item clicked: " + new Date().getTime());
                    // Universal LookUp part - End
                    selectedPosition = position;
                    // The position is stored first because onSuggestionSelected reads
                    // selectedPosition, not the parameter.
                    onSuggestionSelected();
                }
            });

            searchView.setOnKeyPreImeListener((keyCode, event) -> handleSearchKey(keyCode, event));

            searchView.addTextChangedListener(new TextWatcher() {
                @Override
                public void afterTextChanged(Editable editable) {
                    // On the top drug-class list, typing collapses a message that is showing its
                    // headline.
                    if (currentPage.isRxClassListEmpty()) {
                        if (adView != null) {
                            AgileMessageAdView.AdViewStatus currentStatus = adView.getAdViewStatus();
                            if (currentStatus == AgileMessageAdView.AdViewStatus.HEADLINE_SHOWING) {
                                adView.hideAdView();  // Set the message to MIN state.
                            }
                        }
                    }
                    // Non-empty text shows the clear button in place of the search icon. Empty
                    // text swaps them back.
                    if (searchView.getText().length() > 0) {
                        clearSearchButton.setVisibility(View.VISIBLE);
                        searchIcon.setVisibility(View.INVISIBLE);
                    } else {
                        clearSearchButton.setVisibility(View.GONE);
                        searchIcon.setVisibility(View.VISIBLE);
                    }
                }

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }
            });

            // Saved text is restored only when non-empty. setText also fires the watcher above,
            // updating the icons.
            if (savedInstanceState != null) {
                if (savedInstanceState.containsKey(StateKeys.SEARCH_TEXT)) {
                    String query = savedInstanceState.getString(StateKeys.SEARCH_TEXT);
                    if ((query != null) && (query.length() > 0)) {
                        searchView.setText(query);
                    }
                }
            }
        } else {
            if (currentPage.getPath().equals("list/bug")) {
                searchView.setHint(R.string.Tap_to_search_organisms);
                searchView.setVisibility(View.VISIBLE); 
                searchView.setInputType(InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);

                final androidx.appcompat.app.ActionBar actionBar = getSupportActionBar();
                if (shouldShowFormulary()) {
                    searchView.attachSupportBar(actionBar, formularyHeader);
                } else {
                    searchView.attachSupportBar(actionBar, null);
                }
                // Back, on key down only, while the box is engaged resets the inline filter. It
                // hides the keyboard, clears the text and filter, scrolls to the top and shows the
                // action bar again. When the box is not engaged, back closes the screen.
                searchView.setKeyPreImeListener(new EpocAutoCompleteTextView.OnKeyPreImeListener() {
                    public void onKeyPreImeEvent(int keyCode, KeyEvent event) {
                        if (keyCode == KeyEvent.KEYCODE_BACK) {
                            if (event.getAction() == KeyEvent.ACTION_DOWN) {
                                if (searchView.isSearchBoxEngaged()) {
                                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                                    imm.hideSoftInputFromWindow(searchView.getWindowToken(), 0);
                                    searchView.setText("");
                                    listAdapter.setFilter("");
                                    groupListView.setSelection(0);
                                    actionBar.show();
                                    searchView.setCursorVisible(false);
                                    searchView.setSearchBoxEngaged(false);
                                    searchHomeIcon.setVisibility(View.GONE);
                                } else {
                                    finish();
                                }
                            }
                        }
                    }
                }, KeyEvent.KEYCODE_BACK);

                // The ICD-10 category matches none of the intent branches, so on a searchable list
                // it engages the box in place. Non-searchable lists also show the home icon.
                searchView.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        // Check if the search is enabled for the current nav and if so open SearchActivity
                        if (isSearchableList()) {
                            Intent intent = new Intent(NavigationListActivity.this, SearchActivity.class);
                            if (currentPage.getCategory().equals("rx")) {
                                intent.putExtra("ont", "rx");
                                intent.putExtra("url", getCore().getUrl());
                            } else if (currentPage.getCategory().equals("tables")) {
                                intent.putExtra("ont", "table");
                                intent.putExtra("url", getCore().getUrl());
                            } else if (currentPage.getCategory().equals("id")) {
                                intent.putExtra("ont", "id");
                                intent.putExtra("url", getCore().getUrl());
                            } else if (currentPage.getCategory().equals("lab")) {
                                intent.putExtra("ont", "lab");
                                intent.putExtra("url", getCore().getUrl());
                            } else if (currentPage.getCategory().equals("dx")) {
                                intent.putExtra("ont", "dx");
                                intent.putExtra("url", getCore().getUrl());
                            } else {                            
                                // All other cases just set textbox flag to be active for input
                                actionBar.hide();
                                searchView.setCursorVisible(true);
                                searchView.setSearchBoxEngaged(true);
                                return;
                            }
                            if (adView != null) {
                                adView.hideAdView();  // Set the message to MIN state.
                            }
                            startActivity(intent);
                        } else {    // For all other cases just set textbox flag to be active for input
                            actionBar.hide();
                            searchHomeIcon.setVisibility(View.VISIBLE);
                            searchView.setCursorVisible(true);
                            searchView.setSearchBoxEngaged(true);
                        }
                    }
                });

                searchView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    public void onItemClick(AdapterView<?> parentView, View view,
                                            int position, long id) {
                        // Universal LookUp part - Start
                        EpocLogger.verbose("********** NavigationListActivity UL item clicked: " + new Date().getTime());
                        selectedPosition = position;
                        onSuggestionSelected();
                    }
                });

                searchView.addTextChangedListener(new TextWatcher() {

                    @Override
                    public void afterTextChanged(Editable editable) {
                        // listAdapter is still null during setupSearch, so changes before
                        // setupListContent are skipped. setupListContent reapplies the text.
                        if (listAdapter != null) {
                            listAdapter.setFilter(editable.toString());
                        }

                    }

                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count,
                                                  int after) {
                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before,
                                              int count) {
                    }
                });

                if (savedInstanceState != null) {
                    if (savedInstanceState.containsKey(StateKeys.SEARCH_TEXT)) {
                        String query = savedInstanceState.getString(StateKeys.SEARCH_TEXT);
                        if ((query != null) && (query.length() > 0)) {
                            searchView.setText(query);
                        }
                    }
                }
            } else {
                // Neither search mode applies, so the whole search container is hidden.
                findViewById(R.id.search).setVisibility(View.GONE);
            }
        }
        RelativeLayout searchSnippet = (RelativeLayout) findViewById(R.id.search);

        if (searchSnippet != null) {
            // A tap on the container forwards to the box click, gives it focus and forces the soft
            // keyboard open.
            searchSnippet.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    searchView.performClick();
                    searchView.requestFocus();
                    ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).toggleSoftInputFromWindow(searchView.getApplicationWindowToken(),
                            InputMethodManager.SHOW_FORCED, 0);
                }
            });
        }

    }

    /**
     * Suggestion search is offered exactly when the current page is cacheable.
     */
    protected boolean hasSearch() {
        return currentPage.isCacheable();
    }

    /**
     * The parameter named extraInfo shadows the field, so the field is not changed here.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent extraInfo) {
        super.onActivityResult(requestCode, resultCode, extraInfo);
        EpocLogger.info(this,"+onActivityResult" + resultCode);
        // On RESULT_OK the adapters refresh. Setting the text to itself fires the text watchers
        // again, so the filters and icons are recomputed.
        if (resultCode == RESULT_OK) {
            EpocLogger.info(this,"should referesh data");
            if (suggestionAdapter != null) {
                suggestionAdapter.notifyDataSetChanged();
            }
            if (null != searchView) {
                searchView.setText(searchView.getText());
            }

            if (listAdapter != null) {
                listAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * The drop-down and the group indicator depend on the display width, so both are recomputed
     * after a configuration change.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (searchView != null) {
            searchView.refreshDropDown();
        }
        updateIndicatorBounds();
    }

    /**
     * Dialogs 11 and 12 share a builder with placeholder text. onPrepareDialog overwrites it when
     * the pending item has list data. Dialog 20's neutral button dismisses through
     * dismissDialogSafely. Other ids go to the base class.
     */
    @Override
    protected Dialog onCreateDialog(final int id) {

        switch (id) {
            case 11:
            case 12:
                AlertDialog.Builder drugClassPopupBuilder = new AlertDialog.Builder(this);
                drugClassPopupBuilder
                        .setTitle("\n")
                        .setMessage("\n \n \n \n")
                        .setCancelable(true)
                        .setPositiveButton(R.string.okButton, null);
                return rememberDialog(id, drugClassPopupBuilder.create());

            case 13:
                AlertDialog.Builder searchPopupBuilder = new AlertDialog.Builder(this);
                searchPopupBuilder.setTitle(R.string.searchPopupTitle)
                        .setMessage(R.string.searchPopupMessage)
                        .setCancelable(true).setPositiveButton("OK", null);
                return rememberDialog(id, searchPopupBuilder.create());

            case 20:
                AlertDialog.Builder ulQueryAlertBuilder = new AlertDialog.Builder(this);
                ulQueryAlertBuilder
                        .setMessage(R.string.ul_no_matches)
                        .setCancelable(true)
                        .setNeutralButton("OK", new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                        NavigationListActivity.this.dismissDialogSafely(20);
                                    }
                                }
                        );
                return rememberDialog(id, ulQueryAlertBuilder.create());


        }
        return super.onCreateDialog(id);
    }

    /**
     * Releases both adapters and detaches the list's adapter. It also clears the drawable
     * callbacks of the formulary header's children, so the drawables stop referring to those
     * views, and then empties the header.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();

        if (suggestionAdapter != null) {
            suggestionAdapter.release();
        }
        suggestionAdapter = null;

        if (groupListView != null) {
            groupListView.setAdapter(null);
            groupListView = null;
        }

        if (listAdapter != null) {
            listAdapter.release();
            listAdapter = null;
        }

        if (groupAdapter != null) {
            groupAdapter = null;
        }

        if (formularyHeader != null) {
            for (int i = 0; i < formularyHeader.getChildCount(); i++) {
                if (formularyHeader.getChildAt(i).getBackground() != null) {
                    formularyHeader.getChildAt(i).getBackground().setCallback(null);
                }
            }
            formularyHeader.removeAllViews();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back collapses an opened message body instead of leaving; otherwise it finishes the
        // screen. The key is consumed either way. Other keys go to the base class.
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                if (adView != null) {
                    AgileMessageAdView.AdViewStatus currentStatus = adView.getAdViewStatus();
                    if (currentStatus.equals(AgileMessageAdView.AdViewStatus.BODY_OPENED)) {
                        adView.hideAdView();  // Set the message to MIN state.
                    } else {
                        finish();
                    }
                } else {
                    finish();
                }
                return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        switch (keyCode) {
            // The back release is consumed as well, so the base class does not act on it after
            // onKeyDown.
            case KeyEvent.KEYCODE_BACK:
                return true;
        }
        return super.onKeyUp(keyCode, event);
    }

    @Override
    protected void onPause() {
        // Marks the screen paused so late agile message responses are dropped until onExtrasLoaded
        // clears the flag.
        paused = true;
        super.onPause();
    }

    @Override
    protected void onPrepareDialog(int id, Dialog dialog) {
        // Dialog 11 is prepared for any pending item; prepareScreen only queues BrowseListItems
        // for it. Dialog 12 requires the pending item to be a BrowseListItem. The cast below
        // relies on this.
        if (((pendingPopupItem instanceof BrowseListItem) && (id == 12)) ||
                (id == 11)) {
            String title = "";
            String message;
            BrowseListItem item = (BrowseListItem) pendingPopupItem;
            if (item != null && item.getListItem() != null) {
                AlertDialog alertdialog = (AlertDialog) dialog;
                if (id == 12) {
                    title = item.getTitle();
                    message = item.getListItem().getInfo();
                } else if (id == 11 && item.getListItem().getLinkUri().toLowerCase().contains("bug")) {
                    title = getResources().getString(R.string.bugNoLinkPopupTitle);
                    message = getResources().getString(R.string.bugNoLinkPopupMessage);
                } else {
                    message = "";
                }
                alertdialog.setTitle(title);
                alertdialog.setMessage(message);
            }
        }
        // The base class is always called, including for ids not handled here.
        super.onPrepareDialog(id, dialog);
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // Items 2 and 3 are removed first, so repeated preparation does not add duplicates. Then
        // exactly one is added for favoritable pages: 2 to remove a favorite, or 3 to add one.
        menu.removeItem(2);
        menu.removeItem(3);
        if (isFavoritable()) {
            if (Epoc.getInstance().getSettings().isFavorite(getActivePage())) {
                menu.add(0, 2, 2, getString(R.string.removeFromFavorites))
                        .setIcon(R.drawable.ic_favorite_filled).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
            } else {
                menu.add(0, 3, 2, getString(R.string.addToFavorites))
                        .setIcon(R.drawable.ic_favorites).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
            }
        }

        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Only non-empty search text is saved. setupSearch restores it under the same key.
        super.onSaveInstanceState(outState);
        if (outState != null) {
            if (searchView != null) {
                if (searchView.getText().length() > 0) {
                    outState.putString(StateKeys.SEARCH_TEXT, searchView.getText().toString());
                }
            }
        }
    }

    @Override
    protected void onExtrasLoaded() {
        // Clears the flag set in onPause, so agile message responses are accepted again.
        paused = false;
        Formulary2 filter = Epoc.getInstance().getAppPreferences().getDataState();
        if (shouldShowFormulary()) {
            formularyNameField.setText(filter.getName());
        }

        if (searchView != null) {
            EpocLogger.info(this, "SECT " + currentPage.getPath());

            // When the suggestion adapter still has results, the query is put back and the
            // drop-down reopens at selectedPosition, taking the query length as well. An empty
            // query clears the box.
            if ((searchView.getAdapter() != null) && (searchView.getAdapter().isEmpty() == false)) {
                String query = suggestionAdapter.getQuery().toString();
                if (query.length() > 0) {
                    searchView.setText(query);
                    searchView.showDropDownAt(selectedPosition, query.length());
                } else {
                    searchView.setText("");
                }
            } else {
                // The bug list restores its filter text with the cursor at the end and scrolls
                // back to the row stored by the item click.
                if (currentPage.getPath().equals("list/bug")) {
                    String query = "";
                    if (listAdapter != null) {
                        query = listAdapter.getFilter();
                    }
                    if (query == null) {
                        query = "";
                    }
                    searchView.setText(query);
                    searchView.setSelection(query.length());
                    listAdapter.setFilter(query);
                    ListView listView = ((ListView) findViewById(R.id.group_list));
                    listView.setSelection(selectedPosition);
                }
            }
        }

        if (listAdapter != null) {
            if (currentPage.isRxDrugsPath()) {
                // Formulary might have changed; re-sort!
                Formulary2 ph = Epoc.getInstance().getAppPreferences().getDataState();
                // The comparison is by reference. If the stored formulary differs from the current
                // one, the list is reloaded and re-sorted, and the adapter's items are replaced.
                if (sortFilter != ph) {
                    BrowseItemGroup browseList = loadNavigationList();
                    listAdapter.setItems(browseList.getItems());
                }
            }
            listAdapter.notifyDataSetChanged();
        }

        // Set only when the formulary button hid the keyboard. The drop-down and keyboard come
        // back once, and the flag is then cleared.
        if (restoreSelection) {
            searchView.showDropDownWithKeyboardAt(0, 0);
        }
        restoreSelection = false;

        // A message is requested only for rx pages opened with the "src:home" marker, compared
        // ignoring case. It is skipped when a message body is already open or opening.
        if ((extraInfo != null) && (extraInfo.compareToIgnoreCase("src:home") == 0)) {
            if ( (currentPage != null) && (currentPage.getCategory() != null) && (currentPage.getCategory().equalsIgnoreCase("rx") ) ) {
                if (  (adView != null) && (adView.getAdViewStatus().equals(AgileMessageAdView.AdViewStatus.BODY_OPENED)  ||  adView.getAdViewStatus().equals(AgileMessageAdView.AdViewStatus.OPENING_BODY )) ) {
                    //  The message is already opened; continue it without reloading.
                    EpocLogger.verbose("Returning to already opened agile message without reloading it.");
                } else {
                    requestAgileMessage();
                }
            }
        }  
    }

    /**
     * Hook for ICD-10 items. The default returns the item unchanged and ignores the extra string.
     */
    protected NavigationItem onPrepareItem(NavigationItem item, String extra) {
        return item;
    }

}
