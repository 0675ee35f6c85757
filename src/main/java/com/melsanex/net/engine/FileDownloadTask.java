/*
 * Streams an HTTP response body straight to the file at filePath instead of buffering it, posts
 * progress to an optional Handler and stops when the listener reports cancellation. readData opens
 * the file, creating parent directories first. It copies the stream in 8192-byte chunks, closes
 * the file, and then calls handleData, which reports elapsed time and the eTag with null data, so
 * bytesRead arrives as 0. On error the partial file is deleted and the error goes to the response,
 * except that storage IOExceptions go to the listener when one is set. Two tasks are equal when
 * their request URLs match.
 */
package com.melsanex.net.engine;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.melsanex.epocexception.EPOCException;
import com.melsanex.epocexception.EPOCStorageException;
import com.melsanex.logging.EpocLogger;
import com.melsanex.network.NetworkService;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class FileDownloadTask extends AbstractHttpTask {
	
	private OutputStream outputStream;
	private final String filePath;
	private final Handler handler;
	private final HttpResponse2 response3;
	private NetworkService.Listener listener;
	
    public FileDownloadTask(HttpRequest2 request, String filePath, HttpResponse2 response, Handler handler, NetworkService.Listener listener) {
		super(request);

		this.filePath = filePath;
		this.response3 = response;
		this.handler = handler;
		this.listener = listener;
	}

	/**
	 * Creates the output file, making its parent directories if needed.
	 */
	private void openOutputFile() throws Exception {

		// open output file
		File outputFile = new File(this.filePath);

		try {

			// A path with no parent gives a null getParent and a NullPointerException here; it is
			// only logged, and the file is still opened below.
			File dir = new File(outputFile.getParent());

			if (!dir.exists())
				dir.mkdirs();

		} catch (Exception e) {

			EpocLogger.debug(e.getMessage());
			EpocLogger.error(e);

		}

		// Opening truncates any existing file; if it can't be created, the FileNotFoundException
		// reaches readData, which rethrows it.
		this.outputStream = new FileOutputStream(outputFile);

	}

	@Override
	protected boolean isRunning() {
		// Without a listener the download is never treated as cancelled.
		return (listener != null) ? !listener.isCancelled() : true;
	}

	@Override
	protected void handleError(Throwable e) {
		
		// The partial file is removed first, whichever way the error is routed below.
		new File(filePath).delete();
		
		// Network errors are tested before IOException, so a network failure goes to the response
		// even when a listener is set.
		if(EPOCException.isNetworkError(e)){
			EpocLogger.error(this, "!!!!!******!!!!!! GOT THE NETWORK EXCEPTION HERE =>", e);
			response3.handleError(e);
		}
		// With a listener, storage errors are passed on to it; every other error goes to the response
		else if (e instanceof IOException) {
			EpocLogger.error(this, "!!!!!******!!!!!! GOT THE IO EXCEPTION HERE =>", e);
			if (listener != null) {
				if (EPOCException.isStorageError(e))
					listener.onError(e);
				else
					response3.handleError(e);
			} else
				response3.handleError(e);
		} else if (e instanceof EPOCException) {
			// This branch only adds logging; the error reaches the response exactly as in the
			// final else.
			EpocLogger.debug(FileDownloadTask.class.getName()	+ ":handleError" + " => EPOCException was found.");
			response3.handleError(e);
		} else
			response3.handleError(e);
	}

	@Override
	protected void handleData(byte[] data, String eTag) throws Exception {
		// Passing eTag picks the four-argument handleResponse; with data null from readData,
		// bytesRead is 0.
		response3.handleResponse(null,
				System.currentTimeMillis() - startTime,
				( (data == null)? 0 : data.length), eTag);
	}
	
	@Override
	public boolean equals(Object obj) {
		
		boolean isEquals = false;
		
		// Tasks with a null request or a null URL on either side are never equal.
		if(obj != null && 
		   obj instanceof FileDownloadTask) {
			
			FileDownloadTask other = (FileDownloadTask) obj;
			
			if(this.request != null && 
			   other.request != null) {
				
				String url1 = this.request.getUrl();
				String url2 = other.request.getUrl();
				
				if(url1 != null && 
				   url2 != null) {
				
					isEquals = url1.equals(url2);
					return isEquals;
					
				} 
			} 
		} 

		return isEquals;			
	}
	
	@Override
	protected void readData(InputStream stream, long contentLength, String eTag) throws Exception{
		
		try {
			openOutputFile();
		}
		catch(Exception e) {
			// A null filePath makes new File throw NullPointerException in openOutputFile; it is
			// rethrown as a storage exception with code 1, and other failures pass through
			// unchanged.
			if(e instanceof NullPointerException) {
				throw new EPOCStorageException("Error creating output file: " + filePath,
									   1,
									   FileDownloadTask.class.getName(),
									   "readData");
			} 
			else {
				throw e;
			} 
		}
		
		// The buffer bounds each write and each progress step to 8192 bytes.
		byte[] bytes = new byte[8192];
		int result;
		int totalWriten = 0;
		Handler progressHandler = handler;
		int handlerFailedCycles = 0;

		try {
			
			EpocLogger.debug( this, "Reading Data progressively");

			while ((result = stream.read(bytes)) != -1) {
				
				// Cancellation is checked after each read and before its write, so at most one
				// extra chunk is read; returning here skips handleData and leaves the partial
				// file.
				if(!isRunning()){
					this.outputStream.close();
					return;
				}
				
				// Write all bytes to file
				this.outputStream.write(bytes, 0, result);

				// notify
				totalWriten += result;
				
				if (progressHandler != null) {
					// NOTIFY OBSERVER THREAD
					// IF ITS STILL ALIVE
					Looper looper = progressHandler.getLooper();
					if(looper != null && looper.getThread().isAlive())
					{
						// arg1 is the running byte count and arg2 the content length cast to int;
						// after three full reads of a 100000-byte body the message carries 24576
						// and 100000.
						Message msg = handler.obtainMessage(99382, totalWriten, (int)contentLength);
						progressHandler.sendMessage(msg);
					}
					else
					{
						// Counts chunks whose progress could not be posted; the total is logged
						// once after the loop.
						handlerFailedCycles++;
					}
				}
			}
			
			if(handlerFailedCycles > 0){
				EpocLogger.debug(this, "Error notifying to handler (" + handlerFailedCycles + " cycles), looper thread seems dead");
			}
			
			// flush
			this.outputStream.flush();
		}
		finally {
			// Closes the file even when a read or write throws, and the exception still propagates
			// to the caller.
			this.outputStream.close();
		}
		
		EpocLogger.debug( this, "Data Read , bytes:" + totalWriten );
		// Process everything was fine
		this.handleData(null, eTag);
	}
	
	@Override
	public boolean useGzip() {
		// File downloads never use gzip.
		return false;
	}

	
	@Override
	protected AbstractHttpTask clone() {
		// The clone shares request, path, response, handler and listener; its output stream is
		// opened afresh when it reads.
		return new FileDownloadTask(this.request, this.filePath, this.response3, this.handler, this.listener);
	}
	
}
