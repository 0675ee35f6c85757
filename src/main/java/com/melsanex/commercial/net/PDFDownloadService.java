/*
 * Downloads PDFs from URLs into a local cache directory and opens them with an installed viewer
 * for application/pdf. init must run first, because it creates the cache directory and installs a
 * one-thread executor over a bounded LIFO queue. displayPDF opens a file that is already cached,
 * queues a FileDownloadHttpTask when online, or shows a retry dialog when offline. After each
 * successful download, trimToSize deletes the oldest files until the cache fits its byte limit.
 */
package com.melsanex.commercial.net;

import android.content.Intent;
import android.net.Uri;

import com.melsanex.Epoc;
import com.melsanex.activities.SherlockBaseActivity;
import com.melsanex.cl.CLConstants;
import com.melsanex.commercial.util.CommercialUtil;
import com.melsanex.epocutil.EPOCFileUtils;
import com.melsanex.epocutil.EPOCLogger;
import com.melsanex.net.engine.AbstractNetworkService;
import com.melsanex.net.engine.FileDownloadHttpTask;
import com.melsanex.net.engine.Request;
import com.melsanex.net.engine.Response;
import com.melsanex.util.LinkedBlockingDeque;

import java.io.File;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class PDFDownloadService extends AbstractNetworkService {
	public static final int MSG_PDF_DOWNLOADED = 2;
	/**
	 * 20 * 1024 * 1024 = 20971520 bytes; maxSize starts at this value and trimToSize compares the
	 * directory total against it.
	 */
	public static final int DEFAULT_MAX_CACHE_SIZE = 20 * 1024 * 1024;
	private int maxSize = DEFAULT_MAX_CACHE_SIZE;
	private File mTargetDir;
	private final int MAX_Q_LEN = 10; // Max length for the task stack.

	/**
	 * Each offer pushes onto the head and, when the deque is full, first drops the tail entry.
	 * With MAX_Q_LEN at 10, an eleventh pending task evicts the oldest waiting one instead of
	 * being rejected.
	 */
	class FixedSizeLIFOQueue extends LinkedBlockingDeque<Runnable> {
		public FixedSizeLIFOQueue(int cap) {
			super(cap);
		}

		private static final long serialVersionUID = -220022960932112863L;

		@Override
		public synchronized boolean offer(Runnable e) {
			// The size check, the tail removal and the insertion all happen under the deque's
			// lock, so another offer cannot slip in between them.
			lock.lock();

			if (this.size() == this.capacity) {
				try {
					this.removeLast();
				} catch (Exception e2) {

				}
			}

			boolean toret = super.offerFirst(e);
			lock.unlock();
			return toret;
		}
	}

	class SingleThreadExecutor extends ThreadPoolExecutor {
		public SingleThreadExecutor(BlockingQueue<Runnable> q) {
			// With one core thread and one maximum thread, queued downloads run one at a time.
			super(1, 1, 50, TimeUnit.SECONDS, q);
		}
	}

	public void init() {
		String path = Epoc.getInstance().getStorageHandler().getStoragePath() + ".pdf";
		mTargetDir = new File(path);
		if (!mTargetDir.exists()) {
			mTargetDir.mkdirs();
		}

		BlockingQueue<Runnable> queue = new FixedSizeLIFOQueue(MAX_Q_LEN);
		executor = new SingleThreadExecutor(queue);
	}

	public void displayPDF(final String url, final SherlockBaseActivity activity, final Map<String, Object> logInfo) {
		Request request = new Request();
		request.setUri(url);
		String justNameMD5 = url.replaceAll("/", "");
		justNameMD5 = justNameMD5.replaceAll(":", "");
		final File f = new File(mTargetDir, justNameMD5);
		final String targetFileName = f.getPath();

		EPOCLogger.v(this, "File for url " + url + " already exists? " + f.exists());
		// A cached file opens without any network access and is never fetched again, even if the
		// remote copy has changed.
		if (f.exists()) {
			boolean success = launchPDFActivity(Uri.fromFile(f).toString(), activity);
			if (success && logInfo != null) {
				Epoc.getInstance().getCLTrackManager().track(CLConstants.CLEvent.viewAppeared, logInfo);
			}
		} else {
			if (Epoc.getInstance().getNetworkService().isOnline()) {
				final Response response = new Response(this) {
					private String targetUrl = url;

					@Override
					public void handleResponse(final byte[] data, final long timeToRead, final int bytesRead, final String contentType) {
						EPOCLogger.i(this, "OK on " + targetUrl);
						// The cache is trimmed only after a successful download, so it can stay
						// over the limit until the next one.
						trimToSize();
						boolean success = launchPDFActivity(Uri.fromFile(f).toString(), activity);
						if (success && logInfo != null) {
							Epoc.getInstance().getCLTrackManager().track(CLConstants.CLEvent.viewAppeared, logInfo);
						}
						activity.closeLoadingDialog();
					}

					/**
					 * Handle an error on the url.
					 * 
					 * @param error
					 *            The throwable exception.
					 */
					@Override
					public void handleError(final Throwable error) {
						activity.closeLoadingDialog();
						EPOCLogger.i(this, "ERROR " + error + " on " + targetUrl);
						super.handleError(error);
					}
				};
				activity.showLoadingDialog("Downloading PDF. Please wait...");
				FileDownloadHttpTask task = new FileDownloadHttpTask(request, targetFileName, response, null, null);
				this.enqueueTask(task);
			} else {
				CommercialUtil.showRetryCancelDialog(activity, "Internet Connection Required",
						"We are unable to complete your request. Please try again when your device can connect to the internet.",
						new CommercialUtil.ErrorDialogClickHandler() {
							@Override
							public void onClick() {
								// Retry calls displayPDF again through the application's shared
								// service, which repeats the cache and connectivity checks; Cancel
								// does nothing.
								Epoc.getInstance().getPDFDownloadService().displayPDF(url, activity, logInfo);
							}
						}, new CommercialUtil.ErrorDialogClickHandler() {
							@Override
							public void onClick() {

							}
						});
			}
		}

	}

	private boolean launchPDFActivity(final String pathOnSDCard, final SherlockBaseActivity activity) {
		boolean success = false;
		Intent i = new Intent(Intent.ACTION_VIEW);
		i.setDataAndType(Uri.parse(pathOnSDCard), "application/pdf");

		// Returns true only when some activity can handle the intent; otherwise it shows a dialog
		// instead, and callers skip the view tracking.
		if (activity.isIntentAvailable(i)) {
			activity.startActivity(i);
			success = true;
		} else {
			activity.showDialog(14, 0);
		}
		return success;
	}

	// Take care the caching to fit into the given size.
	public void trimToSize() {
		long sizeOfCache = EPOCFileUtils.sizeOfDirectory(mTargetDir);
		// Each pass deletes the file with the smallest lastModified and then measures the
		// directory again; an empty listing ends the loop even if the reported size is still over
		// the limit.
		while (sizeOfCache > maxSize) {
			// Delete the least-recently-touched file.
			File[] fs = mTargetDir.listFiles();
			if (fs.length == 0) {
				return;
			}
			File oldest = fs[0];
			for (File f : fs) {
				if (f.lastModified() < oldest.lastModified()) {
					oldest = f;
				}
			}
			EPOCLogger.v(this, "Deleting a file for exceeding size: " + sizeOfCache + " over " + maxSize);
			oldest.delete();
			sizeOfCache = EPOCFileUtils.sizeOfDirectory(mTargetDir);
		}
	}

	/**
	 * Logs the executed task and passes it on to the base class.
	 * 
	 * @param response
	 *            The response object with callbacks.
	 * @throws Exception
	 *             When the base class fails to handle the response.
	 */
	@Override
	public void taskExecuted(Response response) throws Exception {
		EPOCLogger.v(this, "TASK EXECUTED!!!");
		super.taskExecuted(response);
	}
}
