package com.melsanex.epocweb;

//Download status is reported to an object that implements other application logic
interface EPOCDownloadManagerDelegate {

	void handleResponse(EPOCResponse response, String contentType) throws Exception;
	/**
	 * Receives an EPOCWebExceptionNoData when a response has no body. The EPOCResponse overload
	 * receives failures reported by the HTTP task.
	 */
	public void handleError(Throwable error);
	public void handleError(EPOCResponse response);
	public void updatedDownloadSize(int size);
	
	/* 
	 * NOTE: Progress ranges from 0 to 1, with 0 being start of
	 * download and 1 being downloaded the full size 
	 */
	public void updatedDownloadProgress(float progress);
}
