/*
 * Holds the settings for one HTTP request: URL, method, raw body or form parameters, headers,
 * timeout and logging flags, plus a process-wide id. HttpTask reads it through the getters and the
 * package-visible flags.
 */
package com.melsanex.epocweb;

import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;

public class WebRequest {

	private boolean gzipEnabled;
	private URL url;
	private String method = "GET";
	private byte[] body;
	private String contentType = "application/x-www-form-urlencoded";

	protected List<BasicNameValuePair> headers;
	protected List<BasicNameValuePair> getParams;
	protected List<BasicNameValuePair> postParams;
	private String rdpHeader = "true";

	/**
	 * One value serves as both the connect timeout and the read timeout, in milliseconds.
	 */
	public int timeoutMillis = 0;
	
	protected boolean enabled = true;

	protected boolean sendUserAgent = false;
	/**
	 * Logging of request and response details is on by default, with full bodies unless
	 * fullBodyLog is cleared.
	 */
	protected boolean debugLog = true;
	public boolean fullBodyLog = true;

	private long requestId;
	/**
	 * Shared counter guarded by the class lock, so ids start at 0 and two requests never get the
	 * same id, even when built on different threads.
	 */
	private static long nextId;

    public WebRequest(URL url, boolean gzipEnabled, int timeoutMillis)
    {
    	init(url, gzipEnabled, timeoutMillis);
    }

	private void init(URL url, boolean gzipEnabled, int timeoutMillis)
	{
		this.url = url;
		this.gzipEnabled = gzipEnabled;
		getParams  = new ArrayList<BasicNameValuePair>();
		postParams = new ArrayList<BasicNameValuePair>();
		headers    = new ArrayList<BasicNameValuePair>();

		// Also records the gzip header in this request's own header list.
		if (gzipEnabled)
			addHeader("Accept-Encoding", "gzip");
		
		synchronized (WebRequest.class) {
			requestId = nextId++;
		}
		this.timeoutMillis = timeoutMillis;
	}

	/**
	 * A null name or value is dropped silently.
	 */
	public void addHeader(String name, String value) {
		if (name == null)  return;
		if (value == null) return;
		headers.add(new BasicNameValuePair(name, value));
	}

	public int getConnectTimeout() {
		return timeoutMillis;
	}

	public long getRequestId() {
		return requestId;
	}

	public String getMethod() {
		return method;
	}

	public List<BasicNameValuePair> getGetParams() {
		return getParams;
	}

	public byte[] getBody() {
		return body;
	}

	public List<BasicNameValuePair> getPostParams() {
		return postParams;
	}

	public String getRdpHeader() {
		return rdpHeader;
	}

	public int getReadTimeout() {
		return timeoutMillis;
	}

	/**
	 * Requires a non-null URL.
	 */
	public String getUrlString() {
		return url.toString();
	}

	public boolean isSendUserAgent() {
		return sendUserAgent;
	}

	public void setMethod(String method) {
		this.method = method;
	}

	public void setContentType(String type) {
		this.contentType = type;
	}

	/**
	 * Setting a body also switches the method to POST.
	 */
	public void setPostBody(byte[] body) {
		setMethod("POST");
		this.body = body;
	}

	public boolean isGzipEnabled()
	{
		return gzipEnabled;
	}
	
}
