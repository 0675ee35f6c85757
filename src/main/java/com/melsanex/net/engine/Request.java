package com.melsanex.net.engine;

import com.melsanex.commercial.util.CommercialUtil;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;

/**
 * Defines a request for network access.
 */
public class Request {
    /**
     *  HTTP request types. 
     */
    public static final String METHOD_POST = "POST";
    public static final String METHOD_GET = "GET";
    public static final String METHOD_HEAD = "HEAD";

    /**
     * Default socket timeout millis. 
     */
    public static final int DEFAULT_SOCKET_TIMEOUT = 30000;

    /**
     * Default connection timeout millis. 
     */
    public static final int DEFAULT_CONNECTION_TIMEOUT = 30000;


    /**
     * Per-process counter. Each new Request takes the next value, starting at 0.
     */
    private static long nextAvailableLoggingId = 0;
    private long loggingId;
    private String method;
    private String uri;
    private String postRDP;
    private String postContentType;
    private String host;
    private int port;
    private String endpoint;
    private String scheme;
    private byte[] postData;
    protected boolean printRequestURI = true;
    protected boolean addDefaultWebViewUserAgent = false;
    protected boolean printExtendedDebuggingInfo = false;
    public boolean printResponseString = true;
    protected List<BasicNameValuePair> params;

    protected List<BasicNameValuePair> postParams;

    /**
     * A pair with a null key or null value is dropped without notice. Duplicate keys are kept as
     * separate pairs, in the order they were added.
     */
    public void addRequestParam(String key, String value) {
        if (key != null && value != null) {
            this.params.add(new BasicNameValuePair(key, value));
        }
    }

    public void addPOSTRequestParam(String key, String value) {
        if (key != null && value != null) {
            this.postParams.add(new BasicNameValuePair(key, value));
        }
    }

    /**
     * Returns the live list, so changes made by the caller alter this request.
     */
    public List<BasicNameValuePair> getParams() {
        return params;
    }

    public List<BasicNameValuePair> getPostParams() {
        return postParams;
    }

    /**
     * Creates a GET request with the default POST content type and scheme.
     */
    public Request() {
        // Defaults: method GET, form-encoded POST body, postRDP "true" and scheme "http". Both
        // parameter lists start empty.
        this.method = METHOD_GET;
        this.postContentType = "application/x-www-form-urlencoded";
        this.postRDP = "true";
        this.scheme = "http";
        this.params = new ArrayList<BasicNameValuePair>();
        this.postParams = new ArrayList<BasicNameValuePair>();
        loggingId = nextAvailableLoggingId++;
    }

    /**
     * Returns a numerical identifier for logging this request.
     */
    public long getLoggingId() {
        return this.loggingId;
    }

    /**
     * Returns the HTTP method string to use for this fetch
     */
    public String getMethod() {
        return method;
    }

    /**
     * The HTTP method for this fetch.
     */
    public void setMethod(String method) {
        this.method = method;
    }

    /**
     * Returns the host name to use for this fetch
     */
    public String getHost() {
        return host;
    }

    /**
     * The hostname for this fetch.
     */
    public void setHost(String host) {
        this.host = host;
    }

    /**
     * Returns the port to use for this fetch
     */
    public int getPort() {
        return port;
    }

    /**
     * The port for this fetch.
     */
    public void setPort(int port) {
        this.port = port;
    }

    /**
     * Returns the request endpoint
     */
    public String getEndpoint() {
        return endpoint;
    }

    /**
     * The endpoint for this fetch, the URI path that follows the host name. Such as http://server/[endpoint]
     */
    public void setEndpoint(String endpoint) {
        this.endpoint = endpoint;
    }

    /**
     * Returns the binary data block to send via POST
     */
    public byte[] getPostData() {
        return postData;
    }

    /**
     * The binary data block to send via POST.
     */
    public void setPostData(byte[] postData) {
        // Always switches the method to POST, even when null is passed. Calling setMethod
        // afterwards overrides this.
        this.setMethod(METHOD_POST);
        this.postData = postData;
    }

    /**
     * The HTTP content encoding POST content type. Defaults to "application/x-www-form-urlencoded".
     */
    public String getPostContentType() {
        return postContentType;
    }

    /**
     * The HTTP content encoding POST content type. Defaults to "application/x-www-form-urlencoded"
     */
    public void setPostContentType(String postContentType) {
        this.postContentType = postContentType;
    }

    /**
     * The full URI for this fetch.
     */
    public String getUri() {
        return uri;
    }

    /**
     * The URI for this fetch, encapsulating host, port, and endpoint in a single string.
     * Also sets the scheme when the URI starts with "https" or "http".
     */
    public void setUri(String uri) {
        // "https" is tested first because it also starts with "http". The match is case-sensitive,
        // so any other prefix, or a null or empty uri, leaves the previous scheme in place. The
        // uri itself is always stored as given.
        if (!CommercialUtil.isNullOrZeroLenString(uri)) {
            if (uri.startsWith("https")) {
                scheme = "https";
            } else if (uri.startsWith("http")) {
                scheme = "http";
            }
        }
        this.uri = uri;
    }

    public String getPostRDP() {
        return postRDP;
    }

    public void setPostRDP(String postRDP) {
        this.postRDP = postRDP;
    }

    /**
     * Returns the default socket timeout millis
     */
    public int getSocketTimeout() {
        // Always returns the constant, since this class offers no per-request override.
        return DEFAULT_SOCKET_TIMEOUT;
    }

    /**
     * Returns the default connection timeout millis
     */
    public int getHttpConnectionTimeout() {
        return DEFAULT_CONNECTION_TIMEOUT;
    }

	public void setDefaultWebViewUserAgent(boolean defaultWebViewUserAgent) {
		this.addDefaultWebViewUserAgent = defaultWebViewUserAgent;
	}

	public boolean isDefaultWebViewUserAgentEnabled() {
		return this.addDefaultWebViewUserAgent;
	}
    public String getScheme() {
        return scheme;
    }

    public void setScheme(String scheme) {
        this.scheme = scheme;
    }
}
