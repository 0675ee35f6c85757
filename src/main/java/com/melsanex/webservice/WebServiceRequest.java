package com.melsanex.webservice;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Looper;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.melsanex.Epoc;
import com.melsanex.epocweb.UrlBuilder;
import com.melsanex.io.net.service.WebInvocationService;
import com.melsanex.logging.EpocLogger;

import java.net.URL;
import java.security.SecureRandom;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Base for requests sent through WebInvocationService. Each instance is its own local broadcast
 * receiver and picks out its response by request id.
 */
public abstract class WebServiceRequest extends BroadcastReceiver {

	/****
	 * This method checks the parsed error code against the retry error codes. Override
	 *     shouldRetry to decide on a matching code.
	 */
	protected boolean isRetryError(String inputData){
		// Unparseable input gives the default code, which then goes through the same list check.
		int errorCode = parseErrorCode(inputData);
		boolean isRetry = false;
		// Only codes listed in retryErrorCodes count; shouldRetry then has the final say for a
		// matching code.
		for(int code : retryErrorCodes){
			if(code == errorCode){
				isRetry = true;
			}
		}

		if(isRetry){
			isRetry = shouldRetry(errorCode);
		}

		return isRetry;
	}

	/****
	 * This method parses the error code, defaulting to 2
	 */
	protected int parseErrorCode(String inputData){
		// This value is kept when the body isn't JSON or lacks data.errcode.
		int errorCode = 2;
		try{
			JSONObject jsonObject = new JSONObject(inputData);
			JSONObject jsonData = jsonObject.getJSONObject("data");
			errorCode = jsonData.getInt("errcode");
		}
		catch(JSONException jse){}

		return errorCode;
	}

	/********
	 * Error codes that count as retry errors
	 */

	public static final int retryErrorCodes[] = {};

	public String getRequestId() {
		// The id is generated once and then kept, because the same value is sent as EXTRA_TAG and
		// compared in onReceive.
		if(requestId == null){
			requestId = generateRequestId();
		}
		return requestId;
	}

	String requestId = null;

	protected ResponseCallback callback = null;

	/****
	 * Decides whether a matching retry error code is treated as a retry
	 */
	public boolean shouldRetry(int errorCode) {
		return true;
	}


	public Object getFailureResult(){
		return null;
	}
	/**
	 * To be implemented to parse the data after the network call is done
	 *
	 * Helps in abstracting the thread management issues to this call and letting the implementations only worry about parsing
	 */
	public abstract Object parseResponse(String responseString);

	/**
	 * Callback that receives the result
	 *
	 */
	public interface ResponseCallback {
		public void onResult(Object result);
	}

	/***
	 * Delivers the result on the main thread
	 *
	 */
	private void deliverResult( final Object result){
		if(callback != null){
			// Posted to the main looper, so callbacks run on the UI thread whichever thread
			// produced the result.
			Handler mainThread = new Handler( Looper.getMainLooper());
			mainThread.post(new Runnable() {
				public void run() {
					callback.onResult(result);
					// Cleared after use, so one setCallback yields at most one delivered result.
					callback = null;
				}
			});
		}
	}

	/****
	 * Parses the response in a background thread
	 *
	 * @param response
	 */
	private void fetchInBackground(final String response) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				// parseResponse runs off the main thread, and its result goes back through
				// deliverResult.
				Object result = parseResponse(response);
				deliverResult(result);
			}
		}).start();
	}

	/**
	 * Builds url for this website, if any. To be implemented by children. The custom logic can
	 * be added here.
	 */
	public abstract URL buildUrl() throws JSONException;


	JSONObject jsonData = null;

	/**
	 * Returns the post data; null sends a GET request.
	 * This should be overridden in the child class if the request needs to be a POST request.
	 */
	public String getPostData() {
		return null;
	}

	@Override
	protected void finalize() throws Throwable {
		super.finalize();
		callback = null;
	}

	/***
	 * Generates a request id using timestamp and a random number
	 */
	protected String generateRequestId() {
		// Millisecond time followed by a random long, which may be negative; for example, 123 and
		// -45 give "123-45".
		return String.valueOf(System.currentTimeMillis()) + String.valueOf(new SecureRandom().nextLong());
	}

	/**
	 * Sends a GET or POST request
	 */
	public void sendRequest() {
		try {

			String postData = getPostData();

			String urlString = buildUrl().toString();
			// An empty URL returns before the receiver is registered or any work is queued. A null
			// from buildUrl throws, and the outer catch logs it and delivers the failure result.
			if ((urlString == null || urlString.length() == 0)) {
				return;
			}

			Epoc.getInstance().setLastRequestedUrl(urlString);

			Context context = Epoc.getAppContext();
			IntentFilter intentFilter = new IntentFilter("webServiceResponse");
			// Registered before the work is enqueued, so the response broadcast cannot arrive
			// unheard.
			LocalBroadcastManager.getInstance(context).registerReceiver(this, intentFilter);

			Intent intent = new Intent(context, WebInvocationService.class);
			intent.putExtra(WebInvocationService.EXTRA_URL, urlString);
			intent.putExtra(WebInvocationService.EXTRA_TAG, getRequestId());

			if (postData != null) {
				HashMap<String, Object> postDataMap = new HashMap<String, Object>();
				try {
					// The body is wrapped under the key "data" and form-encoded before sending.
					postDataMap.put("data", postData);
					postData = UrlBuilder.encodeParams(postDataMap);
					intent.putExtra(WebInvocationService.EXTRA_POST_DATA, postData);
				} catch (Exception e) {
					// A null intent means an encoding failure sends nothing.
					intent = null;
					EpocLogger.error("Post data is invalid", e);
				}
			}

			if (intent != null) {
				WebInvocationService.enqueueWork(context, intent);
			}

		} catch (Exception e) {
			EpocLogger.error("Failed to make an url for Network Request", e);
			deliverResult(getFailureResult());
		}
	}

	public WebServiceRequest setCallback(ResponseCallback callback) {
		this.callback = callback;
		return this;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		if(intent != null){
			if(intent.hasExtra(WebInvocationService.EXTRA_TAG) && intent.hasExtra(WebInvocationService.EXTRA_RESPONSE)){
				// requestId stays null until getRequestId runs, so an instance that never sent
				// ignores every broadcast.
				if(requestId != null){
					if(requestId.equals(intent.getStringExtra(WebInvocationService.EXTRA_TAG))){
						String responseString = intent.getStringExtra(WebInvocationService.EXTRA_RESPONSE);
						if(responseString != null){
							// A retry error delivers null instead of parsing the body.
							if(isRetryError(responseString)){
								deliverResult(null);
							}
							else{
								fetchInBackground(responseString);
							}
						}
						else{
							EpocLogger.debug("NetworkRequest: network error");
							// A missing response string marks a network failure; subclasses pick
							// the delivered value through getFailureResult.
							deliverResult(getFailureResult());
						}

						// Unregisters only after its own response; broadcasts for other ids leave
						// it listening.
						LocalBroadcastManager.getInstance(context).unregisterReceiver(this);
					}
				}
			}
		}
	}


}
