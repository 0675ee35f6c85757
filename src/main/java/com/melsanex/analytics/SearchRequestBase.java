package com.melsanex.analytics;

import com.melsanex.Epoc;
import com.melsanex.net.engine.StringHttpRequest;
import com.melsanex.util.NetworkTypeHelper;

class SearchRequestBase extends StringHttpRequest {

    protected static String getBaseHost() {
        String searchHost;
        if (Epoc.isDebuggable() && Epoc.getInstance().getSettings().isSearchServerOverridden()) {
            searchHost = Epoc.getInstance().getSettings().getSearchServer().replace("https://", "").replace("http://", "");
        } else {
            searchHost = NetworkTypeHelper.getContentUrl() + "/ccg/cts/";
        }
        return searchHost;
    }

    /** The base host with its scheme: a host:port setting (a server on this machine) is reached over http. */
    protected static String getBaseUrl() {
        String searchHost = getBaseHost();
        return (searchHost.matches("[^/]*:\\d+(/.*)?") ? "http://" : "https://") + searchHost;
    }
}
