/*
 * Shows images for URLs in ImageViews, using files cached in a directory under app storage and
 * downloading missing ones on a single worker thread. setOrDownloadImageFor calls init first, then
 * loads the cached file, queues a FileDownloadHttpTask that writes straight to that file, or shows
 * a no-signal picture when offline. After each successful download the cache is trimmed to
 * maxSize, and the caller's Handler is told the outcome.
 */
package com.melsanex.net;

import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.widget.ImageView;

import com.melsanex.Epoc;
import com.melsanex.R;
import com.melsanex.epocexception.EPOCException;
import com.melsanex.epocexception.EPOCSyncException;
import com.melsanex.epocutil.EPOCFileUtils;
import com.melsanex.epocutil.EPOCLogger;
import com.melsanex.net.engine.AbstractNetworkService;
import com.melsanex.net.engine.FileDownloadHttpTask;
import com.melsanex.net.engine.Request;
import com.melsanex.net.engine.Response;

import java.io.File;
import java.util.concurrent.BlockingQueue;

public class ImageDownloadService extends AbstractNetworkService {

	public static final int DEFAULT_MAX_CACHE_SIZE = 1024 * 1024;
	public static final int MSG_IMAGE_DOWNLOADED = 2;
	public static final int MSG_IMAGE_OUTOFMEMORY = 3;
	public static final int MSG_IMAGE_NOTFOUND = 4;

	private boolean initialized = false;
	private File mTargetDir;
	private int maxSize = DEFAULT_MAX_CACHE_SIZE;

	public void init() {
		if (!initialized) {
			// The suffix is appended to the storage path directly; no separator is added here.
			String path = Epoc.getInstance().getStorageHandler().getStoragePath() + ".images";
			EPOCLogger.d("#### ImageDownloadService init: " + path);
			mTargetDir = new File(path);
			if (!mTargetDir.exists())
				mTargetDir.mkdirs();
			// limit the queue of pending downloads to 10
			final int MAX_Q_LEN = 10;
			// Pending downloads sit in a queue capped at 10 and are served by one thread, so they
			// run one at a time.
			BlockingQueue<Runnable> queue = new FixedSizeLIFOQueue(MAX_Q_LEN);
			executor = new SingleThreadExecutor(queue);
			initialized = true;
		}
	}

	public void setOrDownloadImageFor(final String url, final ImageView v,
			final Handler notifyDataSetChanged) {
		init();
		Request request = new Request();
		request.setUri(url);

		// The cache file name is the URL with every slash and colon removed, so the same URL
		// always maps to the same file.
		final String justNameMD5 = url.replaceAll("/", "").replaceAll(":", "");
		File f = new File(mTargetDir, justNameMD5);
		final String targetFileName = f.getPath();

		EPOCLogger.v(this, "File for url " + url + " already exists? "
				+ f.exists());

		// A cached file is shown at once; an OutOfMemoryError while setting it is caught and
		// logged along with the file size.
		if (f.exists()) {
			try {
				v.setImageURI(Uri.parse(targetFileName));
				v.setBackgroundDrawable(null);
				System.gc();
			} catch (OutOfMemoryError e) {
				EPOCLogger
						.e("Not enough memory available to set image (could be corrupted or bad URI): "
								+ targetFileName);
				File f1 = new File(targetFileName);
				if (f1 != null)
					EPOCLogger.e("Original image size: " + f1.length());
			}
		} else if (Epoc.getInstance().getNetworkService().isOnline()) {
			v.setImageDrawable(null);
			Response response = new Response(this) {
				private String targetUrl = url;

				@Override
				public void handleResponse(byte[] data, long timeToRead, int branch, String postBranch) {
					EPOCLogger.i(this, "OK on " + targetUrl);
					ImageDownloadService.this.trimToSize();
					if (notifyDataSetChanged != null) {
						// The message obj is the local file path and its data bundle holds the
						// url, so a receiver can match the message to its view.
						Message msg = notifyDataSetChanged.obtainMessage(
								MSG_IMAGE_DOWNLOADED, targetFileName);
						msg.getData().putString("url", targetUrl);
						notifyDataSetChanged.sendMessage(msg);
					}
				}

				@Override
				public void handleError(Throwable t) {
					EPOCLogger.i(this, "ERROR " + t + " on " + targetUrl);
					if (notifyDataSetChanged == null)
						return;
					// Storage errors map to MSG_IMAGE_OUTOFMEMORY and EPOCSyncException to
					// MSG_IMAGE_NOTFOUND; any other error sends nothing.
					if (EPOCException.isStorageError(t)){
						Message msg = notifyDataSetChanged.obtainMessage(MSG_IMAGE_OUTOFMEMORY, targetFileName);
						msg.getData().putString("url", targetUrl);
						notifyDataSetChanged.sendMessage(msg);
					}else if (t instanceof EPOCSyncException){
						Message msg = notifyDataSetChanged.obtainMessage(MSG_IMAGE_NOTFOUND, targetFileName);
						msg.getData().putString("url", targetUrl);
						notifyDataSetChanged.sendMessage(msg);
					}
						
				}

			};
			FileDownloadHttpTask task = new FileDownloadHttpTask(request,
					targetFileName, response, null, null);
			enqueueTask(task);
		} else {
			v.setImageResource(R.drawable.no_signal);
		}

	}

	public void trimToSize() {
		long sizeOfCache = EPOCFileUtils.sizeOfDirectory(mTargetDir);
		// Each pass deletes the file with the smallest lastModified, then measures the directory
		// again. With the default limit of 1024*1024 bytes, a 1.5 MB cache loses its oldest files
		// one by one until it is at most that size.
		while (sizeOfCache > maxSize) {
			File[] fs = mTargetDir.listFiles();
			if (fs.length == 0)
				break; // can't kill anything
			File oldest = fs[0];
			for (File f : fs) {
				if (f.lastModified() < oldest.lastModified())
					oldest = f;
			}
			EPOCLogger.v(this, "Deleting a file for exceeding size: "
					+ sizeOfCache + " over " + maxSize);
			oldest.delete();
			sizeOfCache = EPOCFileUtils.sizeOfDirectory(mTargetDir);
		}
	}

	@Override
	public void taskExecuted(Response response) throws Exception {
		EPOCLogger.v(this, "TASK EXECUTED!!!");
		super.taskExecuted(response);
	}

}
