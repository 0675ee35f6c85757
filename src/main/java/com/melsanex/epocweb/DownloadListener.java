/*
 * Receives a download's content length, headers, body, progress and errors as Downloader relays
 * them.
 */
package com.melsanex.epocweb;

interface DownloadListener {

	public void onBytes(int size);

	public void onHeaders(WebResponse response);

	public void onBody(WebResponse response, String methodName) throws Exception;

	public void onProgress(float percent);

	public void onError(Throwable error);

}
