package com.melsanex.epocweb;

/**
 * Callbacks from EPOCHttpTask, all made on the thread running the task. continueTask() is polled
 * between reads so the work can be cancelled.
 */
interface EPOCHttpTaskDelegate {

	void handleResponse(EPOCResponse response, String contentType) throws Exception;

	void handleError(EPOCResponse response);

	boolean continueTask();

	public void updateDownloadSize(int size);

	/* 
	 * NOTE: Progress ranges from 0 to 1, with 0 being start of
	 * download and 1 being downloaded the full size 
	 */
	public void updateDownloadProgress(float progress);

}
