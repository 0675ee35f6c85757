/*
 * Runs one download described by an EPOCDownloadDescriptor and either hands the bytes to an
 * EPOCDownloadManagerDelegate or, when no delegate is set, writes them to the descriptor's
 * filePath. download() starts downloadOnThread on a new thread and polls every 100 ms until
 * threadLocked is cleared. The EPOCHttpTask built there calls back into handleResponse or
 * handleError, which record the outcome in downloadSucceeded and in the descriptor and clear
 * threadLocked. continueDownload is read by the task between buffer reads, so cancelDownload can
 * stop a transfer part way. downloadDescriptor must be assigned before a download starts.
 */
package com.melsanex.epocweb;

import com.melsanex.epocutil.EPOCFileUtils;
import com.melsanex.epocutil.EPOCLogger;

public class EPOCDownloadManager implements EPOCHttpTaskDelegate {

	protected EPOCDownloadDescriptor downloadDescriptor;
	protected EPOCHttpTask httpTask = null;
	protected EPOCDownloadManagerDelegate delegate; // optional; when null the data is saved to filePath

	/**
	 * Volatile because cancelDownload writes it on the caller's thread while the HTTP task reads
	 * it on the download thread through continueTask.
	 */
	private volatile boolean continueDownload; // false to cancel
	private int downloadedByteCount = 0; // total number of bytes downloaded

	private volatile boolean downloadSucceeded = false;
	/**
	 * True while a download is in flight; download() spins until a callback or stopDownloadThread
	 * clears it, so each way a download can end has to clear it or the caller keeps waiting.
	 */
	private volatile boolean threadLocked = false;

	private EPOCDownloadManager() {
	}

	public static EPOCDownloadManager downloadManager() {
		return new EPOCDownloadManager();
	}
	
	private void resetConnection() {
		if (httpTask != null) {
			httpTask.cancel();
			httpTask = null;
		}
		continueDownload = true;
		downloadedByteCount = 0;
	}

	private void stopDownloadThread() {
		if (httpTask != null) {
			httpTask.cancel();
			httpTask = null;
		}
		threadLocked = false;
	}

	public void downloadOnThread() {
		resetConnection();
		continueDownload = true;
		// With no URL there is nothing to request; stopDownloadThread clears threadLocked so
		// download() returns false right away.
		if (downloadDescriptor.url == null) {
			stopDownloadThread();
			return;
		} else {
			EPOCRequest request = new EPOCRequest(downloadDescriptor.url,
					downloadDescriptor.shouldUseGzip,
					downloadDescriptor.timeoutInterval);
			if (downloadedByteCount > 0) {
				String rangeHeader = downloadedByteCount + "-";
				request.addHeader("Range", rangeHeader);
			}
			if (downloadDescriptor.postData != null) {
				request.setPostData(downloadDescriptor.postData);
			}

			if (downloadDescriptor.postContentType != null) {
				request.setPostContentType(downloadDescriptor.postContentType);
			}

			httpTask = new EPOCHttpTask(request, this);
			// run() is called directly, so the request runs synchronously on this thread and the
			// callbacks below fire before this method returns.
			httpTask.run();
		}
	}

	public boolean download() {
		threadLocked = true;
		downloadSucceeded = false;
		Thread t = new Thread(new Runnable() {
			public void run() {
				downloadOnThread();
			}
		});
		t.start();
		// block here until the thread finishes
		do {
			try {
				Thread.sleep(100);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		} while (threadLocked);
		return downloadSucceeded;
	}

	public void cancelDownload() {
		continueDownload = false;
		stopDownloadThread();
	}

	/*
	 * Implement EPOCHttpTaskDelegate interface
	 */

	public void handleResponse(EPOCResponse response, String contentType)
			throws Exception {
		// threadLocked is cleared in the finally block so the wait in download() ends even when
		// the delegate or the file save throws.
		continueDownload = false;

		// If the delegate or the file save throws, the exception propagates to EPOCHttpTask.run,
		// which then calls handleError below, so the descriptor's error is set and
		// downloadSucceeded ends up false.
		try {
			byte[] data = response.getData();

			if (delegate != null) {
				if (data != null && data.length != 0) {
					downloadSucceeded = true;
					delegate.handleResponse(response, contentType);
				} else {
					delegate.handleError(new EPOCWebExceptionNoData(1,
							this.getClass().getName(), "handleResponse",
							downloadDescriptor.url.toString()));
					downloadSucceeded = false;
					return;
				}
			} else {
				if (data != null && data.length != 0) {
					downloadSucceeded = true;
					try {
						EPOCFileUtils.saveBinaryDataToFile(
								downloadDescriptor.filePath, data);
					} catch (Exception e) {
						e.printStackTrace();
						downloadSucceeded = false;
						throw e;
					}
				} else {
					String errorMessage= "failed to download "
							+ downloadDescriptor.url.toString();
					EPOCLogger.e(errorMessage);
					downloadDescriptor.error = new EPOCWebExceptionNoData(2, this.getClass().getName(), 
							"handleResponse", downloadDescriptor.url.toString());
					downloadDescriptor.hasBlankContent = true; 
					downloadSucceeded = false;
				}
			}
		} finally {
			threadLocked = false;
		}
	}

	/**
	 * Reached for unsupported status codes, read failures and exceptions thrown from
	 * handleResponse; the status code and error are copied into the descriptor for the caller to
	 * inspect after download() returns.
	 */
	public void handleError(EPOCResponse response) {
		threadLocked = false;
		continueDownload = false;

		downloadDescriptor.error = response.getError();
		downloadSucceeded = false;

		downloadDescriptor.statusCode = response.getStatusCode();

		if (delegate != null) {
			delegate.handleError(response);
		}
	}

	public boolean continueTask() {
		return continueDownload;
	}

	public void updateDownloadSize(int size) {
		if (delegate != null) {
			delegate.updatedDownloadSize(size);
		}
	}

	public void updateDownloadProgress(float progress) {
		if (delegate != null) {
			delegate.updatedDownloadProgress(progress);
		}
	}

}
