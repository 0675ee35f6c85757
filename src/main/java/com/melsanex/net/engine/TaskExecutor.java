/*
 * Runs AbstractHttpTask instances one at a time on a single background thread and routes results
 * to the ResponseHandler set as the current task. Messages reach onSuccess or onFailure on the
 * looper of the thread that built that handler. setCurrentTask must be called before deliverResult
 * or deliverError. shutdown leaves the executor null, so a later submit or restart throws
 * NullPointerException.
 */
package com.melsanex.net.engine;

import android.os.Handler;
import android.os.Message;

import com.melsanex.logging.EpocLogger;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

public abstract class TaskExecutor {
	protected ExecutorService executor = Executors.newSingleThreadExecutor();
	protected ResponseHandler currentTask;

	public void shutdown() {
		executor.shutdownNow();
		executor = null;
		currentTask = null;
	}

	protected void submit(AbstractHttpTask task) {
		executor.submit(task);
	}
	
	/**
	 * Tasks still queued are dropped. A new executor is created even if the wait times out or is
	 * interrupted, so a task that was running may overlap with new ones.
	 */
	public void restart(long timeout) {
		executor.shutdownNow();
		try {
			executor.awaitTermination(timeout, TimeUnit.SECONDS);
		} catch (InterruptedException e) {
			EpocLogger.error(e);
		}
		executor = Executors.newSingleThreadExecutor();
	}

	protected void setCurrentTask(ResponseHandler task) {
		currentTask = task;
	}

	public void deliverResult(HttpResponse2 response) throws Exception {
		currentTask.postSuccess(response);

	}

	public void deliverError(HttpResponse2 response) {
		currentTask.postFailure(response);
	}

	public abstract class ResponseHandler {
		protected Handler handler;

		protected final int successCode = 0;
		protected final int failureCode = 1;

		/**
		 * The no-argument Handler binds to the looper of the constructing thread, so a
		 * ResponseHandler must be created on a thread that has a Looper.
		 */
		public ResponseHandler() {
			handler = new Handler() {
				@Override
				public void handleMessage(Message msg) {
					super.handleMessage(msg);
					switch (msg.what) {
					case successCode: {
						onSuccess((HttpResponse2) msg.obj);
						break;
					}
					// The error is read from the response itself and passed alongside it.
					case failureCode: {
						HttpResponse2 response2 = (HttpResponse2) msg.obj;
						onFailure((HttpResponse2) msg.obj, response2.getError());
						break;
					}
					default:
						onUnknownMessage(msg);
						break;
					}
				}
			};
		}

		protected void postSuccess(HttpResponse2 response) {
			Message msg = new Message();
			msg.what = successCode;
			msg.obj = response;
			handler.sendMessage(msg);
		}

		protected void postFailure(HttpResponse2 response) {
			Message msg = new Message();
			msg.what = failureCode;
			msg.obj = response;
			handler.sendMessage(msg);
		}

		protected void onUnknownMessage(Message msg) {

		}

		protected abstract void onSuccess(HttpResponse2 response);

		protected abstract void onFailure(HttpResponse2 response, Throwable error);
	}

}
