/*
 * Queues HTTP requests built from a URL plus name/value parameters and reports each result to one
 * registered listener by task id. RequestData splits the URL into host and endpoint, wraps it in a
 * Request and enqueues a BaseHttpTask whose Response carries a fresh id. When the engine finishes,
 * DataServiceNotificationsHandler looks up the current listener and calls its success or failure
 * method. The user-agent string is static, shared by all tasks and filled on first construction.
 */
package com.melsanex.net;

import android.webkit.WebView;

import com.melsanex.Epoc;
import com.melsanex.epocutil.EPOCLogger;
import com.melsanex.net.engine.AbstractHttpTask;
import com.melsanex.net.engine.AbstractNetworkService;
import com.melsanex.net.engine.BaseHttpTask;
import com.melsanex.net.engine.Request;
import com.melsanex.net.engine.Response;

import java.util.List;

import org.apache.http.message.BasicNameValuePair;

public class DataOnDemandService extends AbstractNetworkService {
	
	/**
	 * Shared by every instance and bumped once per RequestData call, so ids keep rising across
	 * services within the process.
	 */
	private static int taskID = 0;

	// interface used to get the result of download operation
	private DownloadDataListener listener = null;

	public DataOnDemandService() {
		super();
		setNotificationHandler(new DataServiceNotificationsHandler(this));
		init();
	}

	public DataOnDemandService(DownloadDataListener dataListener) {
		super();
		setNotificationHandler(new DataServiceNotificationsHandler(this));
		init();
		setDownloadListener(dataListener);
	}
	
	private void init() {
		// A WebView is created only to read its default user agent; later instances see a non-null
		// value and skip this.
		if (AbstractHttpTask.userAgent==null)
		{

			WebView wv = new WebView(Epoc.getAppContext());
			AbstractHttpTask.userAgent = wv.getSettings().getUserAgentString();
			wv.destroy(); //free resources
		}
	}
	

 public void setDownloadListener(DownloadDataListener dataListener) {
		this.listener = dataListener;		
	}
 	public DownloadDataListener getDownloadListener() {
 		return this.listener;
 	}
	public static interface DownloadDataListener {
		/**
		 * Called when data downloaded and returned successfully from back-end
		 * 
		 * @param taskId is the id of the download task.
		 * 
		 * @param responseMessage is the data returned from the back-end
		 * 
		 */
		public void downloadTaskExecuted(int taskId, byte[] responseMessage);
		
		/**
		 * Called when data download has failed
		 * 
		 * @param taskId
		 * @param error
		 */
		public void downloadTaskFailed(int taskId, Throwable error);
		
		//added in order to handle cancelling
		public boolean continueTask();
		
	}
	
	
	class DataServiceNotificationsHandler extends AbstractServiceNotificationsHandler {

		private DataOnDemandService service = null;
		public DataServiceNotificationsHandler(DataOnDemandService owner) {
			super();
			service = owner;
		}
		
		@Override
		protected void taskExecuted(Response response) {
			EPOCLogger.d("ServiceNotificationsHandler","taskExecuted ");

			if (service!=null) {
				// The listener is read when the callback runs, not when the task was queued, so
				// setDownloadListener after RequestData still takes effect; with no listener the
				// result is dropped.
				DownloadDataListener listener = service.getDownloadListener();
				if (listener!=null) {
					listener.downloadTaskExecuted(response.getId(), response.getData());
				}

			}
		}

		@Override
		protected void taskFailed(Response response, Throwable error) {
			EPOCLogger.d("ServiceNotificationsHandler","taskFailed ");

			if (service!=null) {
				DownloadDataListener listener = service.getDownloadListener();
				if (listener!=null) {
					listener.downloadTaskFailed(response.getId(), error);
				}

			}
		}
		
	}
	//add standard parameters for epoc
	public void addEpocStandardParams(List<BasicNameValuePair> params) {
		// Credentials are read at call time; the other values are fixed constants added to every
		// parameter list passed here.
		addRequestParam(params, "user", Epoc.getAuthCredentials().getUserName());
		addRequestParam(params, "token", Epoc.getAuthCredentials().getToken());
		addRequestParam(params, "platform", "15");
		addRequestParam(params, "platformtype", "1");
		addRequestParam(params, "type", "1");
		addRequestParam(params, "runtime", "1");
		addRequestParam(params, "appid", "1");
		addRequestParam(params, "os", "12");
		
	}
	

	private void addRequestParam(List<BasicNameValuePair> params,
			String name, String value) {
		params.add(new BasicNameValuePair(name, value));
		
	}
	
	public int RequestData(String downloadurl, List<BasicNameValuePair> params) 
	{
		
		try{
			
			taskID++;
			EPOCLogger.d("DataOnDemandService", downloadurl);
			String baseuri = downloadurl;
			
			if (baseuri.startsWith("http://")) {
				  baseuri = baseuri.substring("http://".length());
			}
			
			if (baseuri.startsWith("https://")) {
				  baseuri = baseuri.substring("https://".length());
			}
			
			int index = baseuri.indexOf("/");
			String endpoint = "";
			if (index > 0) {
				endpoint = baseuri.substring(index + 1);
			    baseuri = baseuri.substring(0, index);
			}
			Request request = new Request();
			request.setHost(baseuri);
			request.setEndpoint(endpoint);
			if(params!=null && params.size()>0)
			{
				for(BasicNameValuePair v : params){
					request.addRequestParam(v.getName(), v.getValue());
				}

			}
			BaseHttpTask task = new BaseHttpTask(request,new Response(this,taskID));
			enqueueTask(task);
		}
		catch(Exception e)
		{
			// Any exception while building or queueing is only logged; the caller still gets the
			// incremented id and is not told of the failure.
			EPOCLogger.d(this,"DataOnDemandService.RequestData() EXCEPTION!!!!!!!!!!!!!!!");
		}
		
		return taskID;
	}

}
