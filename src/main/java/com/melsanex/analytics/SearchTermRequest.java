/*
 * Describes a search call to the content service's search section, optionally with click-tracking
 * data. The short constructor leaves searchBox null and the numeric tracking fields at -1; the
 * long one sets them all. buildUrl adds query, paging, device, user and remote-config parameters,
 * and parseResponse hands the body back unchanged.
 */
package com.melsanex.analytics;

import android.os.Build;

import com.melsanex.Epoc;
import com.melsanex.epocexception.EPOCException;
import com.melsanex.epocweb.UrlBuilder;
import com.melsanex.logging.EpocLogger;
import com.melsanex.remoteconfig.util.RemoteConfigManager;

import java.net.URL;
import java.util.HashMap;
import java.util.Map;

public class SearchTermRequest extends CtsRequest {

    private String query;
    private String section;
    private int start;
    private int end;
    private String core;
    private String searchBox;
    private int clickRank;
    private long roundTrip;
    private long elapsed;

    public SearchTermRequest(final String query, final String section, String core,
                             final int start, final int end) {
        this.query = query;
        this.section = section;
        this.core = core;
        this.start = start;
        this.end = end;

        // A null searchBox marks a plain search, and buildUrl then omits every tracking field.
        searchBox = null;
        clickRank = -1;
        roundTrip = -1;
        elapsed = -1;
    }

    public SearchTermRequest(final String query, final String section, String core,
                             final int start, final int end, final String searchBox,
                             final int clickRank, final long roundTrip, final long elapsed) {
        this.query = query;
        this.section = section;
        this.core = core;
        this.start = start;
        this.end = end;
        this.searchBox = searchBox;
        this.clickRank = clickRank;
        this.roundTrip = roundTrip;
        this.elapsed = elapsed;
    }

    @Override
    public URL buildUrl() {
        URL url = null;
        try {
            // Starts from base/search with token, username and userId already added.
            UrlBuilder urlBuilder = buildRequest("search");
            urlBuilder.addParam(query, "query");
            urlBuilder.addParam("1", "qp");
            urlBuilder.addParam(core, "core");
            // Paging goes in only when both bounds are non-negative; start 0 with end -1 sends
            // neither.
            if (start > -1 && end > -1) {
                urlBuilder.addParam(start, "start");
                urlBuilder.addParam(end, "end");
            }

            if (searchBox != null) {
                urlBuilder.addParam(searchBox, "searchBox");
                urlBuilder.addParam(clickRank, "clickRank");
                // The long timings are narrowed to int before they are added.
                urlBuilder.addParam((int) roundTrip, "roundTrip");
                urlBuilder.addParam((int) elapsed, "elapsed");
            }
            urlBuilder.addParam("Android", "os");
            urlBuilder.addParam(Build.VERSION.RELEASE, "osVersion");
            urlBuilder.addParam(Epoc.getVersionName(), "appVersion");

            String userId = Epoc.getAuthCredentials().getUserIdObj();
            urlBuilder.addParam(userId, "userId");
            // premUser is the paid-user flag as "true" or "false".
            urlBuilder.addParam(String.valueOf(Epoc.getAuthCredentials().isPaidUser()), "premUser");

            RemoteConfigManager remoteConfigManager =  new RemoteConfigManager(Epoc.getInstance());
            // Remote-config parameters are looked up by section, not by core, and are appended
            // last.
            HashMap<String, String> kgParams = KgSearchRequest.getKgParams(section, remoteConfigManager);
            for (Map.Entry<String, String> entry : kgParams.entrySet()) {
                urlBuilder.addParam(entry.getValue(), entry.getKey());
            }
            url = urlBuilder.toUrl();

        } catch (EPOCException e) {
            // On failure the error is logged and null is returned.
            EpocLogger.error(SearchTermRequest.class.getName() + ": Cannot build url");
        }
        return url;
    }

    @Override
    public Object parseResponse(String response) {
        return response;
    }

    @Override
    public Object getFailureResult() {
        // Logs the failure, then returns the base class's failure result unchanged.
        EpocLogger.debug("NetReqSearchTerm. onNetworkError()");
        return super.getFailureResult();
    }
}
