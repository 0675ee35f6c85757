/*
 * Runs a request whose outcome goes to a Response object: raw bytes go to its handleResponse with
 * elapsed milliseconds and byte count, and errors go to its handleError. An optional Handler gets
 * download progress as MESSAGE_UPDATE messages, and an optional UpdateListener decides whether the
 * task goes on and hears about storage errors.
 */
package com.melsanex.net.engine;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.melsanex.epocexception.EPOCException;
import com.melsanex.epocutil.EPOCLogger;
import com.melsanex.net.NetworkService;

import java.io.IOException;

import org.apache.http.impl.client.DefaultHttpClient;

public class BaseHttpTask extends RequestHttpTask {

	private Handler tonotify;
	protected Response response;
	protected NetworkService.UpdateListener updateListener;
	
	public BaseHttpTask(Request request, Response response) {
		super(request);
		this.response = response;
		tonotify = null;
	}
	
	public BaseHttpTask(Request request, Response response, DefaultHttpClient httpClient) {
		super(request, httpClient);
		this.response = response;
		tonotify = null;
	}
	

	/**
	 * Only this constructor sets the progress Handler and the listener; with the others, progress
	 * is dropped and continueTask returns true.
	 */
	public BaseHttpTask(Request request, Response response, Handler t, NetworkService.UpdateListener updateListener) {
		super(request);
		this.response = response;
		tonotify = t;
		this.updateListener = updateListener;
	}
	
	@Override
	protected boolean continueTask() {
		if(updateListener!=null)
			return updateListener.continueTask();
		else
			return true;
	}
	
	@Override
	protected void reportFileDownloadProgress(int numWritten, int contentLength) {
		if(tonotify!=null) {
			Looper msgLoop = tonotify.getLooper();
			// Progress is sent only while the handler's looper thread is alive, with bytes written
			// in arg1 and content length in arg2.
			if (msgLoop != null && msgLoop.getThread().isAlive()) {
				Message tempMsg = tonotify.obtainMessage(MESSAGE_UPDATE,
						numWritten, contentLength);
				tonotify.sendMessage(tempMsg);
			}
		}
	}
	
	@Override
	protected RequestHttpTask clone()
	{
		// The copy shares the same Response but has no progress Handler and uses the request-only
		// constructor.
		BaseHttpTask clone = new BaseHttpTask(this.request,response);
		clone.updateListener= this.updateListener;
		return clone;
	}

	@Override
	protected void handleError(Throwable t) {
		if(t instanceof IOException) {
			EPOCLogger.e(this, "!!!!!******!!!!!! GOT THE IO EXCEPTION HERE =>", t);
			if (updateListener!=null && EPOCException.isStorageError(t)) {
				updateListener.outOfDiskSpace();
			}
		} else if (EPOCException.isStorageError(t)) {
			if (updateListener!=null ) {
				updateListener.outOfDiskSpace();
			}
		}
		// Reached for every error, after any out-of-disk-space callback.
		response.handleError(t);
	}

	@Override
	protected void handleResponse(byte[] response, String contentType)
			throws Exception {
		try{
			this.response.handleResponse(response, System
					.currentTimeMillis() - startTime, response == null ? 0
					: response.length, contentType);
		}catch (Exception e) {
			EPOCLogger.d(this, "!! BaseHttpTask.handleResponse() catch and throw exception!");
			throw e;
		}
	}

}
