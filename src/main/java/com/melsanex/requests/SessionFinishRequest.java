package com.melsanex.requests;

import com.melsanex.Epoc;
import com.melsanex.net.engine.StringHttpRequest;
import com.melsanex.network.NetworkService;

import org.json.JSONArray;

public class SessionFinishRequest extends StringHttpRequest {
    /**
     * The listener for the response to this request.
     */
    protected NetworkService.Listener listener = null;

    /**
     * Sole constructor.
     *
     * @param authority  The host of this request
     * @param reportcard The report card sent with this request
     * @param transData  The transaction data
     */
    public SessionFinishRequest(String authority, JSONArray reportcard, String transData) {
        // reportcard must not be null; it is serialized into the query string.
        buildFinishParams(authority, reportcard, transData);
    }

    /**
     * Initializes the finish request with the given parameters.
     */
    private void buildFinishParams(String authority, JSONArray reportcard, String transData) {

        setContentType("application/json");
        setAuthority(authority);
        setPath("ess");
        addQueryParam("action", "sessionfinish"); // key specific action
        // The user name is read from the current credentials when the request is built, not when
        // it is sent.
        addQueryParam("user", Epoc.getAuthCredentials().getUserName());
        addQueryParam("transdata", transData);
        addQueryParam("reportcard", reportcard.toString());
    }
}
