/*
 * Base for requests to the content service: buildRequest appends a section to the base URL and
 * adds the token, username and userId of the current credentials, and subclasses add their own
 * parameters.
 */
package com.melsanex.analytics;

import com.melsanex.Epoc;
import com.melsanex.auth.AuthCredentials;
import com.melsanex.epocexception.EPOCException;
import com.melsanex.epocweb.UrlBuilder;
import com.melsanex.logging.EpocLogger;
import com.melsanex.util.NetworkTypeHelper;
import com.melsanex.webservice.WebServiceRequest;

public abstract class CtsRequest extends WebServiceRequest {

    protected UrlBuilder buildRequest(String section) throws EPOCException {
        String baseUrl = getBaseUrl();

        UrlBuilder urlBuilder = UrlBuilder.create(baseUrl + "/" + section);
        AuthCredentials credentials = Epoc.getAuthCredentials();

        urlBuilder.addParam(credentials.getToken(), "token");
        urlBuilder.addParam(credentials.getUserName(), "username");
        urlBuilder.addParam(credentials.getUserIdObj(), "userId");

        return urlBuilder;
    }

    protected String getBaseUrl() {
        String baseUrl = SearchRequestBase.withScheme(NetworkTypeHelper.getContentUrl()) + "/ccg/cts";

        // debug builds may point to a custom search host
        if (Epoc.isDebuggable()) {
            String testSearchHost = Epoc.getInstance().getSettings().getSearchServer();
            EpocLogger.debug(this, "*** SEARCH HOST SERVER SELECTED: \"" + testSearchHost + "\" ***");
            if (testSearchHost != null && !testSearchHost.isEmpty()) {
                // A non-empty search-server setting replaces the whole base as given, with no
                // scheme or /ccg/cts added.
                baseUrl = testSearchHost;
            }
        }

        return baseUrl;
    }
}
