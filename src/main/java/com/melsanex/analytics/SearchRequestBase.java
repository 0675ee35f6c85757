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
}
