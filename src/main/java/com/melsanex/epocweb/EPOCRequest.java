/*
 * Holds the settings for one HTTP call: target URL, method, timeout, gzip preference, query, form
 * and header name/value lists and an optional raw POST body, plus a process-wide increasing id
 * used to match request and response log entries. EPOCHttpTask reads these through the getters
 * when it builds and sends the call.
 */
package com.melsanex.epocweb;

import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;

public class EPOCRequest {
	/**
	 * Shared counter; the class lock in init keeps ids distinct when requests are built on several
	 * threads.
	 */
	private static long nextAvailableLoggingId = 0;
	
	private URL url;
	public int timeoutInterval;
	protected List<BasicNameValuePair> params;	
	protected List<BasicNameValuePair> headers;
	protected List<BasicNameValuePair> postParams;	
	private boolean useGZip; //TRUE = get gzipped responses from server
	private byte[] postData;
	private String postContentType;
	private String method = METHOD_GET;
	private long loggingId; // for debugging purposes
	private String postRDP = "true";
	protected boolean printRequestURI = true;
	protected boolean addDefaultWebViewUserAgent = false;
	
	// Debugging info	
	protected boolean printExtendedDebuggingInfo = true;
	public boolean printAllResponseString = true;
	
	public static final String METHOD_GET = "GET";
	public static final String METHOD_HEAD = "HEAD";
	public static final String METHOD_POST = "POST";
	public static final int DEFAULT_TIMEOUT = 30000;
	
	
	/**
	 * Defaults to asking for gzip responses.
	 */
	public EPOCRequest(URL url, int timeOutInt) {
		init(url,true,timeOutInt);
	}
	
	public EPOCRequest(URL url, boolean useGZip, int timeoutInterval) {
		init(url,useGZip,timeoutInterval);
	}
	
	private void init(URL url, boolean useGZip, int timeoutInterval) {
		postContentType = "application/x-www-form-urlencoded";
		this.url = url;
		this.useGZip = useGZip;
		params = new ArrayList<BasicNameValuePair>();
		postParams = new ArrayList<BasicNameValuePair>();
		headers = new ArrayList<BasicNameValuePair>();
		// With gzip on, the Accept-Encoding header is also recorded in the headers list.
		if (useGZip) {
			addHeader("Accept-Encoding", "gzip");
		}
		// Ids start at 0 and rise by one per request across the whole process.
		synchronized (EPOCRequest.class) {
			this.loggingId = nextAvailableLoggingId;
			nextAvailableLoggingId++;
		}
		this.timeoutInterval = timeoutInterval;
	}
	
	public boolean supportGZip() {
		return useGZip;
	}
	
	/**
	 * Null keys or values are dropped without notice, here and in the two methods below.
	 */
	public void addHeader(String key, String value) {
		if (key!=null && value!=null) {
			headers.add(new BasicNameValuePair(key,value));
		}
	}
	
	public void addRequestParam(String key, String value) {
		if (key!=null && value!=null) {
			params.add(new BasicNameValuePair(key,value));
		}
	}
	
	public void addPOSTRequestParam(String key, String value) {
		if (key!=null && value!=null) {
			postParams.add(new BasicNameValuePair(key,value));
		}
	}
	
	/**
	 * Returns the live list, so changes made by callers show up in the request.
	 */
	public List<BasicNameValuePair> getParams() {
		return params;
	}
	
	public List<BasicNameValuePair> getPostParams(){
		return postParams;
	}
	
	public long getLoggingId() {
		return loggingId;
	}
	
	public String getMethod() {
		return method;
	}
	
	public void setMethod(String method) {
		this.method = method;
	}
	
	public String getHost() {
		return url.getHost();
	}
	
	public int getPort() {
		// java.net.URL returns -1 when the URL names no port.
		return url.getPort();
	}
	
	public String getEndpoint() {
		return url.getPath();
	}
	
	public byte[] getPostData() {
		return postData;
	}
	
	/**
	 * Setting a body switches the method to POST, so a later setMethod call is needed to send
	 * anything else.
	 */
	public void setPostData(byte[] data) {
		setMethod(METHOD_POST);
		this.postData = data;
	}
	
	public String getPostContentType() {
		return this.postContentType;
	}
	
	public void setPostContentType(String contentType) {
		this.postContentType = contentType;
	}
	
	public String getUri() {
		return url.toString();
	}
	
	public String getPostRDP(){
		return postRDP;
	}
	
	public void setPostRDP(String rdp){
		this.postRDP = rdp;
	}

	/**
	 * The one timeoutInterval, used in milliseconds by HttpConnectionParams, serves as both the
	 * socket read timeout and the connection timeout below.
	 */
	public int getSocketTimeout() {				
		return timeoutInterval;
	}
	
	public int getHttpConnectionTimeout() {
		return timeoutInterval;
	}
	
	public void setDefaultWebViewUserAgent(boolean addUserAgent) {
		this.addDefaultWebViewUserAgent = addUserAgent;
	}
	
	public boolean isDefaultWebViewUserAgentEnabled(){
		return addDefaultWebViewUserAgent;
	}
	
}
