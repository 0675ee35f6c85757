package com.melsanex.net;

import android.os.Looper;

public class SynchronizeDataDownloader implements DataOnDemandService.DownloadDataListener {
	
	byte [] data = null;
	int taskID;
	boolean waitIsOver = false;
	boolean resultArrived = false;
	String url;
	long waitDuration;
	Looper thisLooper = null;
	public SynchronizeDataDownloader(String url,long waitDuration)
	{
		this.url = url;
		this.waitDuration = waitDuration;
	}
	
	/**
	 * Starts the download on a separate looper thread and waits for the result
	 * at most waitDuration milliseconds.
	 * 
	 * @return the downloaded data, or null if nothing arrived in time
	 */
	public byte[] getFromServer() {
		SynchronizeDataDownloader downloader = this;
		// The request runs on its own Looper thread while the caller blocks in wait() below.
		Thread t = new Thread(new Runnable(){

			public void run() {
				Looper.prepare();
				synchronized (SynchronizeDataDownloader.this) {
					if (waitIsOver)
						return;
					thisLooper = Looper.myLooper();
				}
				DataOnDemandService service = new DataOnDemandService(downloader);
				SynchronizeDataDownloader.this.taskID = service.RequestData(url,null);
				
				Looper.loop();
			}
			
		});
		t.start();
		try {
			synchronized (this) {
				// This returns on notify or when the timeout ends. A waitDuration of 0 waits until
				// notified.
				if (!resultArrived)
					wait(waitDuration);
			}
		} catch (InterruptedException e) {
			e.printStackTrace();
			Thread.currentThread().interrupt();
		}
		synchronized (this) {
			// From here on, continueTask returns false, so the pending task can stop.
			waitIsOver = true;
			// Quitting ends Looper.loop() so the worker thread can exit. The main looper is never
			// quit.
			if (thisLooper!=null && thisLooper != Looper.getMainLooper())
			{
				thisLooper.quit();
			}
		}
	
		return data;
	}

	
	/***
	 * Returns false once the wait for the result is over.
	 */
	public boolean continueTask() {
		return !waitIsOver;
	}

	public void downloadTaskFailed(int cacheKey, Throwable error) {
		synchronized (this) {
			resultArrived = true;
			notify();
		}
	}

	
	public void downloadTaskExecuted(int taskID, byte[] data) {
		synchronized (this) {
			// Data is stored under the same lock before notify, so the waiting thread sees it on
			// wake-up.
			this.data = data;
			resultArrived = true;
			notify();
		}
	}

}
