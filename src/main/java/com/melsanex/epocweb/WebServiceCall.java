/*
 * Wraps a single URL call around a Downloader and acts as its DownloadListener. executeSync builds
 * a DownloadRequest from the URL, body and timeout, runs it, and throws if the request records an
 * error. The callbacks store the response bytes, content type and status, and forward progress and
 * events to an optional WebServiceListener.
 */
package com.melsanex.epocweb;

import com.melsanex.epocexception.EPOCException;
import com.melsanex.logging.EpocLogger;

import java.io.UnsupportedEncodingException;
import java.net.URL;

public class WebServiceCall implements DownloadListener {

	URL url;
	int statusCode;
	String method;
	byte[] body;
	boolean synchronous;

	WebServiceListener listener;
	String contentType;
	/**
	 * Defaults to 30 seconds and is passed to the DownloadRequest.
	 */
	int timeoutMillis = 1000 * 30; // 30 secs
	byte[] responseBytes = null;
	/**
	 * Used by getResponseText to decode the stored bytes.
	 */
	String charset = "UTF-8";
	boolean async = false;

	Downloader task = null;

	private WebServiceCall(URL url, String method, byte[] body) {
		this.url = url;
		this.method = method;
		this.body = body;
		this.synchronous = true;
		this.statusCode = 0;
	}

	public static WebServiceCall get(URL url) {
		return WebServiceCall.create(url, "GET", null);
	}

	public static WebServiceCall create(URL url, String method, byte[] body) {
		return new WebServiceCall(url, method, body);
	}

	private void notifyEvent(WebServiceListener.EventType eventType, Throwable exception) {
		if (listener != null) {
			listener.onEvent(this, eventType, exception);
		}
	}

	@Override
	public void onBytes(int length) {
		if (listener != null) {
			listener.onContentLength(length);
		}
	}

	/**
	 * Records the status, then reports a failed event carrying the response's error.
	 */
	@Override
	public void onHeaders(WebResponse response) {
		statusCode = response.statusCode;
		notifyEvent(WebServiceListener.EventType.EPOCWebServiceInvocationEventTypeFailed,
				response.getError());
	}

	/**
	 * Keeps the body and content type for getResponseText, then reports completion.
	 */
	@Override
	public void onBody(WebResponse response, String contentType)
			throws Exception {
		this.responseBytes = response.getBody();
		this.contentType = contentType;
		this.statusCode = response.statusCode;
		notifyEvent(WebServiceListener.EventType.EPOCWebServiceInvocationEventTypeCompleted, null);
	}

	@Override
	public void onProgress(float percentage) {
		if (listener != null) {
			listener.onProgress(percentage);
		}
	}

	@Override
	public void onError(Throwable error) {
		notifyEvent(WebServiceListener.EventType.EPOCWebServiceInvocationEventTypeFailed, error);
	}

	/**
	 * Returns what download returns, unless the request recorded an error, which is wrapped in an
	 * EPOCException with code 3.
	 */
	public boolean executeSync() throws EPOCException {
		DownloadRequest request = DownloadRequest.create(timeoutMillis);
		request.url = this.url;
		request.postBody = this.body;

		task = Downloader.create();
		task.request = request;
		task.listener = this;
		
		boolean response = task.download();
		
		if(task.request.error != null)
		{
		 throw new EPOCException(task.request.error, "Network call error", 3, WebServiceCall.class.getName(), "makeSynchronousRequest");			
		}
		return response;
	}

	/**
	 * Null until a body has arrived.
	 */
	public String getResponseText() {
		String responseText = null;
		try {
			if (responseBytes != null)
				responseText = new String(responseBytes, charset);
		} catch (UnsupportedEncodingException ude) {
			EpocLogger.error(ude);
		}
		return responseText;
	}

}
