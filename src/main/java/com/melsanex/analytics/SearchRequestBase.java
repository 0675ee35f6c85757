package com.melsanex.analytics;

import com.melsanex.Epoc;
import com.melsanex.net.engine.StringHttpRequest;
import com.melsanex.util.NetworkTypeHelper;

public class SearchRequestBase extends StringHttpRequest {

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
        return withScheme(getBaseHost());
    }

    /** The host with its scheme: http for a host:port (a server on this machine), else https. */
    public static String withScheme(String host) {
        return (host.matches("[^/]*:\\d+(/.*)?") ? "http://" : "https://") + host;
    }
}
