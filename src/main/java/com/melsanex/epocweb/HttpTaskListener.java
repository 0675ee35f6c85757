/*
 * Callbacks HttpTask uses to report length, progress and outcome, and to ask whether it should
 * continue.
 */
package com.melsanex.epocweb;

interface HttpTaskListener {

	boolean isActive();

	void onSuccess(WebResponse result, String contentType) throws Exception;

	void onFailure(WebResponse result);
	
	void onContentLength(int length);
	
	void onProgress(float progress);

}
