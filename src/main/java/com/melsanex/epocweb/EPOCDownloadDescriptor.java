package com.melsanex.epocweb;

import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Settings and outcome of one download. The manager reads the url, gzip, timeout and post fields,
 * and writes error, statusCode and hasBlankContent back here.
 */
public class EPOCDownloadDescriptor {


	protected Object sourceObject; // See notes below
	protected String filePath; // can be null if not downloading to file
	protected URL url;
	protected Throwable error = null;
	protected boolean shouldUseGzip = true;// TRUE = get gzipped responses from
											// server
	protected int retryCount = 0;
	protected boolean hasBlankContent = false;
	protected int statusCode = HttpURLConnection.HTTP_OK;

	protected int timeoutInterval; // milliseconds

	protected byte[] postData = null;
	protected String postContentType = null;

	// arbitrary source object that may be used for display or other identifier
	// can be null initially

	/*
	 * NOTE: it might be interesting to make this a generic<T> so that it could
	 * point to anything
	 */

	private EPOCDownloadDescriptor(int timeoutInterval) {
		this.timeoutInterval = timeoutInterval;
	}

	/**
	 * timeoutInterval is in milliseconds and serves as both the connect and the read timeout.
	 */
	public static EPOCDownloadDescriptor downloadDescriptor(int timeoutInterval) {
		return new EPOCDownloadDescriptor(timeoutInterval);
	}

}
