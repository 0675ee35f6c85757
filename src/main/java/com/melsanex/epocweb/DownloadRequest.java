/*
 * Holds the inputs for one download and the outcome written back to it: the error, the resume flag
 * and the failing status code.
 */
package com.melsanex.epocweb;

import java.net.URL;

public class DownloadRequest {

	protected URL url;
	protected String filePath;

	protected Throwable error = null;

	protected boolean cacheEnabled = true;

	protected int retryCount = 0;

	protected boolean resume = false;

	/**
	 * Downloader overwrites this with the server's status code when a request fails.
	 */
	protected int expectedStatus = 200;

	protected byte[] postBody = null;

	protected String contentType = null;

	protected int timeout;

	private DownloadRequest(int timeout) {
		this.timeout = timeout;
	}

	public static DownloadRequest create(int timeout) {
		return new DownloadRequest(timeout);
	}

}
