/*
 * Runs one HTTP fetch for a DownloadRequest and sends the body to a DownloadListener or, when none
 * is set, to the request's file path. download() runs execute() on a new thread, which builds a
 * WebRequest and runs an HttpTask whose callbacks come back here. Those callbacks set success and
 * clear the running flag that download() polls before returning success. request must be set
 * before execute runs.
 */
package com.melsanex.epocweb;

import com.melsanex.logging.EpocLogger;

public class Downloader implements HttpTaskListener {

	protected DownloadRequest request;
	protected DownloadListener listener;

	protected HttpTask task = null;

	private int rangeStart = 0;

	/**
	 * Written by the worker thread and read by the thread waiting in download().
	 */
	private volatile boolean success = false;

	private volatile boolean running = false;

	/**
	 * True from the start of execute() until a success or failure callback arrives; isActive()
	 * returns it.
	 */
	private boolean done;

	private Downloader() {
	}

	public static Downloader create() {
		return new Downloader();
	}

	private void reset() {
		if (task != null) {
			task.cancel();
			task = null;
		}
		done = true;
		rangeStart = 0;
	}

	/**
	 * Clearing running also releases a caller blocked in download().
	 */
	private void cancelTask() {
		if (task != null) {
			task.cancel();
			task = null;
		}
		running = false;
	}

	@Override
	public boolean isActive() {
		return done;
	}
	
	@Override
	public void onFailure(WebResponse response) {
		// download() then returns false, and the request keeps the error and actual status code
		// for the caller.
		running = false;
		done = false;

		request.error = response.getError();
		success = false;
		request.expectedStatus = response.getStatusCode();
		if (listener != null) {
			listener.onHeaders(response);
		}

	}

	@Override
	public void onSuccess(WebResponse response, String methodName) throws Exception {
		done = false;

		byte[] allBytes = response.getBody();
		if (listener != null) {

			// A missing or empty body counts as failure, so the listener gets a no-data error
			// instead of onBody.
			if ((allBytes == null) || (allBytes.length == 0)) {
				success = false;
				running = false;
				listener.onError(new EPOCWebExceptionNoData(1, Downloader.class.getName(), "handleResponse", request.url.toString()));
			} else {
				success = true;
				running = false;
				listener.onBody(response, methodName);
			}
		}
		// file mode
		else {

			if ((allBytes == null) || (allBytes.length == 0)) {
				EpocLogger.error("failed to download " + request.url.toString());
				// With no listener to tell, the failure is stored on the request with resume set.
				request.error = new EPOCWebExceptionNoData(2, Downloader.class.getName(), "handleResponse", request.url.toString());
				request.resume = true;
				success = false;
				running = false;
			} else {
				success = true;
				try {
					FileUtils.writeBytes(request.filePath, allBytes);
				} catch (Exception e) {
					EpocLogger.error(e);
					success = false;
					running = false;
					// running is cleared before rethrowing so download() stops waiting and returns
					// false.
					throw e;
				}
				running = false;
			}

		}

	}

	@Override
	public void onContentLength(int length) {
		if (listener != null) {
			listener.onBytes(length);
		}
	}

	@Override
	public void onProgress(float progress) {
		if (listener != null) {
			listener.onProgress(progress);
		}
	}

	public boolean download() {
		running = true;
		success = false;
		new Thread(new Runnable() {
			@Override
			public void run() {
				Downloader.this.execute();
			}
		}).start();

		// Checks every 100 ms until a callback or cancelTask clears running; an interrupt is
		// logged and the wait goes on.
		while (running) {
			try {
				Thread.sleep(100);
			} catch (InterruptedException e) {
				EpocLogger.error(e);
			}
		}
		return success;
	}

	public void execute() {

		reset();
		done = true;

		if (this.request.url == null) {
			cancelTask();
			return;
		}

		WebRequest webRequest = new WebRequest(this.request.url, this.request.cacheEnabled, this.request.timeout);

		if (rangeStart > 0) {
			webRequest.addHeader("Range", String.valueOf(rangeStart) + "-");
		}

		if (this.request.postBody != null) {
			webRequest.setPostBody(this.request.postBody);
		}
		if (this.request.contentType != null) {
			webRequest.setContentType(this.request.contentType);
		}

		task = new HttpTask(webRequest, this);
		task.run();

	}

}
