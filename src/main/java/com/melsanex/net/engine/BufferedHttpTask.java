/*
 * Adapts the AbstractHttpTask callbacks to an HttpResponse2 that receives the whole body as one
 * byte array, together with elapsed time, request URI and byte count. Errors go to the same
 * response after any storage failure has been reported to the optional UpdateListener. Progress is
 * posted as messages to an optional Handler. The listener also decides whether the task keeps
 * running.
 */
package com.melsanex.net.engine;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.melsanex.epocexception.EPOCException;
import com.melsanex.logging.EpocLogger;
import com.melsanex.net.NetworkService;

import java.io.IOException;

import org.apache.http.impl.client.DefaultHttpClient;

/**
 * AbstractHttpTask that keeps the whole response in memory and reports progress to an optional Handler.
 */
public class BufferedHttpTask extends AbstractHttpTask {
	
	private Handler handler;
	protected NetworkService.UpdateListener listener;
	protected HttpResponse2 response2;
	
	
	public BufferedHttpTask(HttpRequest2 request2, HttpResponse2 response2) {
		super(request2);
		
		this.response2 = response2;
		this.handler = null;
	}
	
	public BufferedHttpTask(HttpRequest2 request2, HttpResponse2 response2, DefaultHttpClient client){
		super(request2, client);
		this.response2 = response2;
		this.handler = null;
	}
	
	public BufferedHttpTask(HttpRequest2 request2, HttpResponse2 response2, Handler handler, NetworkService.UpdateListener listener) {
		super(request2);
		
		this.response2 = response2;
		this.handler = handler;
		this.listener = listener;
	}

	@Override
	protected boolean isRunning() {
		// With no listener the task always counts as running; otherwise the listener's
		// continueTask answer decides.
		return (listener != null) ? listener.continueTask() : true;
	}

	@Override
	protected void handleError(Throwable e) {
		// Both branches report storage errors to outOfDiskSpace when a listener is set; the
		// IOException branch only adds logging.
		if(e instanceof IOException){
			EpocLogger.error(this, "!!!!!******!!!!!! GOT THE IO EXCEPTION HERE =>", e);
			if(listener != null && EPOCException.isStorageError(e))
				listener.outOfDiskSpace();
		}
		else if(EPOCException.isStorageError(e)){
			if( listener != null ){
				listener.outOfDiskSpace();
			}
		}
		
		// Runs for every error, so the response always learns of the failure, even after the
		// listener was told.
		response2.handleError(e);
	}

	@Override
	protected void handleData(byte[] data, String eTag) throws Exception {
		try {
			// Elapsed time is measured from the inherited startTime, and a null body counts as 0
			// bytes; a 2048-byte body gives bytesRead 2048.
			response2.handleResponse(data, System.currentTimeMillis() - startTime, request.buildUri().toString(), (data == null) ? 0 : data.length );		
		} catch(Exception e) {
			EpocLogger.debug(this, "!! BaseHttpTask.handleResponse() catch and throw exception!");
			throw e;
		}
		
	}
	
	
	@Override
	protected void onProgress(int progress, int total)
	{
		if(this.handler != null)
		{
			// NOTIFY OBSERVER THREAD
			// IF ITS STILL ALIVE
			Looper looper = this.handler.getLooper();
			// Progress is posted only while the looper's thread is alive; otherwise the update is
			// dropped.
			if(looper != null && looper.getThread().isAlive())
			{
				// arg1 carries progress and arg2 carries total, so receivers must test for this
				// same what value.
				Message msg = handler.obtainMessage(99382, progress, total);
				handler.sendMessage(msg);
			}
			
		}
	}


	@Override
	protected AbstractHttpTask clone() {
		// The two-argument constructor leaves handler null and uses no custom client, so the clone
		// keeps request, response and listener but posts no progress.
		BufferedHttpTask clone = new BufferedHttpTask(this.request, this.response2);
		clone.listener = this.listener;
		return clone;
	}
	
}
