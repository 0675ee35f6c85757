/*
 * Shared base for the search screens. It holds the current search state (term, suggestion, type,
 * asset name) and answers type checks against the searchType string. It also offers empty hooks,
 * such as onSearchLoaded, onLoadBlocked and showClassCardsAt, that subclasses override. Static
 * helpers add network, OS and app version fields to an analytics map and send it on a background
 * AsyncTask. Ad clicks go either to an external app or to the in-app banner web view, depending on
 * a marker in the URL.
 */
package com.melsanex.activities.search;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;

import com.melsanex.Epoc;
import com.melsanex.data.Constants;
import com.melsanex.activities.notification.ExternalLinkPolicy;
import com.melsanex.analytics3.TrackerRegistry;
import com.melsanex.analytics.LoggingRequest;
import com.melsanex.util.Maps;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;

public abstract class BaseSearchFragment extends Fragment {

    protected static Map<String, Object> sharedParams = new HashMap<>();
    public static String adViewTitleKey = "SearchViewAdViewTitle";
    public static String adLinkUrlKey = "SearchAdLinkUrl";

    protected String searchSuggestion;
    protected String searchTerm;
    protected boolean autoSearch = true;
    protected boolean blocked = false;
    protected String searchAssetName = "";
    protected int selectedIndex = -1;

    protected String searchType = null;
    protected String secondaryTerm = null;

    /**
     * Sends as well as stamps: it delegates to sendAnalytics with a null URL, so the map with the
     * common fields added is sent right away.
     */
    public static void addCommonParams(Context context, Map<String, Object> params) {
        sendAnalytics(context, params, null);
    }

    public static void sendAnalytics(Context context, Map<String, Object> params, String url) {
        // A null or empty map is ignored, so nothing is stamped or sent. The four common fields
        // are written into the caller's own map and overwrite any keys of the same name.
        if (params != null && params.size() > 0) {
            params.put("network", getNetworkType(context));
            params.put("os", "Android");
            params.put("osVersion", Build.VERSION.RELEASE);
            params.put("appVersion", Epoc.getVersionName());

            // The request runs in an AsyncTask so the network call stays off the calling thread.
            // The local class captures params and url, so both must stay effectively final.
            class AnalyticsTask extends AsyncTask<Void, Void, Void> {
                @Override
                protected Void doInBackground(Void... voids) {
                    new LoggingRequest(params, url).sendRequest();
                    return null;
                }
            }
            AnalyticsTask task = new AnalyticsTask();
            task.execute();
        }
    }

    /**
     * Yields "wifi" or "cell" only when the app-wide connectivity flag reports connected, a
     * context is given and the active network has that type. Every other case yields "none",
     * including connected networks of any other type.
     */
    public static String getNetworkType(Context context) {
        String type = "none";

        if (Constants.NetworkInfo.isConnected()) {
            if (context != null) {
                ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
                // -1 matches neither TYPE_WIFI nor TYPE_MOBILE, so a missing manager or a missing
                // active network falls through to "none".
                int networkType = -1;
                if (connectivityManager != null) {
                    NetworkInfo activeNetwork = connectivityManager.getActiveNetworkInfo();
                    if (activeNetwork != null) {
                        networkType = activeNetwork.getType();
                    }
                }
                if (networkType == ConnectivityManager.TYPE_WIFI) {
                    type = "wifi";
                } else if (networkType == ConnectivityManager.TYPE_MOBILE) {
                    type = "cell";
                }
            }
        }

        return type;
    }

    public String getSearchAssetName() {
        return searchAssetName;
    }

    /**
     * Returns false, after calling the onLoadBlocked hook, only when blocked is false and the
     * search type is the all-search value. Every other combination lets the caller proceed.
     */
    public boolean canProceed() {
        if (!blocked && this.isAllSearch()) {
            onLoadBlocked();
            return false;
        }
        return true;
    }

    protected void openAdClick(SearchBannerAnalyticsData analyticsData, String clickUrl) {
        // A URL carrying the external-link marker has the marker stripped and opens in whatever
        // app handles ACTION_VIEW. Any other URL opens in SearchBannerWebViewActivity, with the
        // raw URL and the analytics data as extras.
        if (ExternalLinkPolicy.containsMarker(clickUrl)) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(ExternalLinkPolicy.stripMarker(clickUrl))));
        } else {
            final Intent i = new Intent(requireActivity(),SearchBannerWebViewActivity.class);
            i.putExtra("CLICK_URL", clickUrl);
            i.putExtra("SEARCH_ANALYTICS_DATA", analyticsData);
            startActivity(i);
        }
    }

    public boolean isAltMeds() {
        return (this.searchType != null && this.searchType.equals("altmeds"));
    }

    public boolean isDx() {
        return (this.searchType != null && this.searchType.equals("dx"));
    }

    public boolean isAutoSearch() {
        return autoSearch;
    }

    public boolean isGl() {
        return (this.searchType != null && this.searchType.equals("gl"));
    }

    public boolean isId() {
        return (this.searchType != null && this.searchType.equals("id"));
    }

    public boolean isRx() {
        return (this.searchType != null && this.searchType.equals("rx"));
    }

    public boolean isAllSearch() {
        return (this.searchType != null && this.searchType.equals("all18_6"));
    }

    /**
     * Resets searchType to the all-search default on every call and overrides it only with a
     * non-empty argument, so withSearchType("", null) makes isAllSearch() true. secondaryTerm is
     * replaced only by a non-empty value and otherwise keeps its earlier value. Returns this for
     * chaining.
     */
    public BaseSearchFragment withSearchType(final String searchType,String secondaryTerm) {
        this.searchType = "all18_6";
        if ((searchType != null) && (searchType.length() > 0)) {
            this.searchType = searchType;
        }
        if((secondaryTerm != null)&&(secondaryTerm.length() > 0)){
            this.secondaryTerm = secondaryTerm;
        }
        return this;
    }

    public void onSearchLoaded(String term,boolean cacheBypassed){

    }
    protected void onLoadBlocked(){
    }

    /**
     * Passes -1 as the selected index. showClassCardsAt is empty here and does work only where a
     * subclass overrides it.
     */
    public void showClassCards(String drugType, JSONArray drugClasses, JSONArray class_ids, LinearLayout layout) {
        showClassCardsAt(drugType, drugClasses, class_ids, layout, -1);
    }
    public void showClassCardsAt(String drugType, JSONArray drugClasses, JSONArray class_ids, LinearLayout layout, int selectIndex) {
    }
    protected void trackDiseaseSelect(String clickType, String monographUrl, String monographType, String title){
        // Arguments are alternating key and value pairs. searchTerm and searchSuggestion are sent
        // as they stand, so they are null if never set.
        HashMap<String, String> params = Maps.mapOf(
                "Event ID", "taxo525.0",
                "Search Term", searchTerm,
                "Search Suggestion", searchSuggestion,
                "Component Clicked", clickType,
                "Component Asset Name", monographUrl,
                "Monograph Type", monographType,
                "Disease Name", title,
                "Flow", "JTBD Flow"
        );
        TrackerRegistry.trackEvent("Diseases - Search Diseases - Disease Name - Select", params);
    }
}
