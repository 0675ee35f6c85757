/*
 * Builds HTTP tasks for the app's server calls and hands each one to the inherited task queue
 * through enqueueTask. These calls cover zip and discovery downloads, dirty-list items, reporting
 * sessions, tracking, essential-points completion, feedback, account checks, device id and
 * geocoding. Results come back through the overridden taskExecuted and taskFailed, which switch on
 * the response id. Each branch calls the listener carried by the response first, and falls back to
 * the service-wide listener set by setUpdateListener. Authentication goes to the app-info
 * repository when online, or reloads the last stored auth when offline. The static user agent that
 * all tasks share is filled in once by the first service constructed.
 */
package com.melsanex.net;

import android.content.Context;
import android.database.sqlite.SQLiteDiskIOException;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.webkit.WebView;

import com.melsanex.Epoc;
import com.melsanex.auth.AppInfoRepo;
import com.melsanex.auth.AuthorizationLevel;
import com.melsanex.core.NotificationHelper;
import com.melsanex.data.Constants;
import com.melsanex.data.sqllite.data.DbDirtyList;
import com.melsanex.epocexception.EPOCException;
import com.melsanex.epocutil.EPOCConfigureLog4J;
import com.melsanex.epocutil.EPOCFileUtils;
import com.melsanex.epocutil.EPOCLogger;
import com.melsanex.net.engine.AbstractHttpTask;
import com.melsanex.net.engine.AbstractNetworkService;
import com.melsanex.net.engine.BaseHttpTask;
import com.melsanex.net.engine.FileDownloadHttpTask;
import com.melsanex.net.engine.SslHttpClientFactory;
import com.melsanex.net.engine.Request;
import com.melsanex.net.engine.HttpResponse2;
import com.melsanex.net.engine.Response;
import com.melsanex.net.request.DiscoveryRequest;
import com.melsanex.net.request.EnvironmentZipRequest;
import com.melsanex.net.request.EssentialPointsDiscoveryRequest;
import com.melsanex.net.request.GetDeviceIdRequest;
import com.melsanex.net.request.SessionFinishRequest;
import com.melsanex.net.request.SessionStartRequest;
import com.melsanex.net.request.TrackingRequest;
import com.melsanex.net.request.VerifyAccountRequest;
import com.melsanex.net.response.DiscoveryZipResponse;
import com.melsanex.net.response.FeedbackResponse;
import com.melsanex.net.response.GeocoderResponse;
import com.melsanex.net.response.GetDeviceIdResponse;
import com.melsanex.net.response.JsonBaseResponse;
import com.melsanex.net.response.JsonDiscoveryResponse;
import com.melsanex.net.response.SessionFinishResponse;
import com.melsanex.net.response.SessionStartResponse;
import com.melsanex.net.response.TrackingResponse;
import com.melsanex.net.response.VerifyAccountResponse;
import com.melsanex.net.response.data.JsonBaseResponseData;
import com.melsanex.net.response.data.JsonDiscoveryData;
import com.melsanex.util.Strings;

import java.net.URLEncoder;
import java.util.Vector;

import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.json.JSONArray;
import org.json.JSONObject;

public class NetworkService extends AbstractNetworkService {

	/**
	 * Callbacks come in success/failure pairs, one pair per kind of request. taskExecuted and
	 * taskFailed pick the listener stored on the response before the one set on the service, so a
	 * per-call listener always wins.
	 */
	public interface UpdateListener {
		public void discoveryResponseExecuted(JsonDiscoveryData data, long timeToRead, int bytesReaded);
		public void discoveryResponseFailed(JsonDiscoveryResponse response, Throwable error);
		public void dirtyListItemRequestExecuted(JsonBaseResponseData data, long timeToRead, int bytesRead);
		public void dirtyListItemRequestFailed(DbDirtyList t, Throwable error);
		public void discoveryZipFileDownloaded(DiscoveryZipResponse response);
		public void discoveryZipFileDownloadFailed(DiscoveryZipResponse response, Throwable error);
		public void sessionStartExecuted(String sessionId);
		public void sessionStartFailed(Throwable error);
		public void sessionFinishExecuted();
		public void sessionFinishFailed(Throwable error);
		public void outOfDiskSpace();
		public boolean continueTask();
	}
	
	private static final boolean DEBUG_ENABLE_LOG = false;

	/**
	 * Fallback listener, used only when a request was built without its own listener. Because
	 * destroy nulls it, results routed through this field after teardown are dropped silently.
	 */
	private UpdateListener listener;

    /* (non-Javadoc)
     * @see com.melsanex.net.engine.AbstractNetworkService#destroy()
     */
    @Override
    public void destroy() {
        super.destroy();
        // Cleared after the base teardown, so late task results that depend on the fallback
        // listener find null and skip their callback.
        listener = null;
    }
    
	/**
	 * Installs the logging-only notification handler. It then fills the static
	 * AbstractHttpTask.userAgent by creating a throwaway WebView on the application context and
	 * reading its default user agent string. The null check means only the first service built
	 * pays for the WebView, and every later task reuses the value.
	 */
	public NetworkService() {
		setNotificationHandler(new ServiceNotificationsHandler());
		if(AbstractHttpTask.userAgent == null) {
			WebView wv = new WebView(Epoc.getAppContext());
			AbstractHttpTask.userAgent = wv.getSettings().getUserAgentString();
			wv.destroy();
		}
	}

	public void setUpdateListener(UpdateListener listener) {
		this.listener = listener;
	}

	/**
	 * Splits host at its last '/' into host and endpoint. For example, "srv/api/ep" becomes host
	 * "srv/api" and endpoint "ep". With no '/', or a '/' only at index 0 (as in "/ep"), the whole
	 * string becomes the host and no endpoint is set.
	 */
	public void requestZip(String host, String env, String ver, Handler tonotify, UpdateListener updateListener) {
		EPOCLogger.d(this, "requestZip() --> host: " + host);

		Request request = new EnvironmentZipRequest();
		int lastSeperator = host.lastIndexOf('/');
		if (lastSeperator > 0) {
			String h = host.substring(0, lastSeperator);
			String endpoint = host.substring(lastSeperator + 1);
			request.setHost(h);
			request.setEndpoint(endpoint);
		} else {
			request.setHost(host);
		}

		// Built before the try so that the same response object can be handed to the failure
		// callback if building or queueing the task throws.
		DiscoveryZipResponse dzr = new DiscoveryZipResponse(this, env, ver, updateListener);

		try {
			String path = Epoc.getInstance().getStorageHandler().getStoragePath();
			// The file name is the storage path with env and ".zip" appended directly, so the path
			// must end with a separator. If anything throws, no task is queued and the listener is
			// told of the failure.
			FileDownloadHttpTask task = new FileDownloadHttpTask(request, path + env + ".zip", dzr, tonotify, updateListener);
			enqueueTask(task);
		} catch (Exception e) {
			EPOCLogger.e(this, "requestZip() Error in opening ZIP file " + env + " " + ver + ".zip", e);
			// The per-call listener is preferred. If both it and the service listener are null,
			// the failure is only logged.
			if (updateListener != null) {
				updateListener.discoveryZipFileDownloadFailed(dzr, e);
			} else if (listener != null) {
				listener.discoveryZipFileDownloadFailed(dzr, e);
			}
		}
		

	}

	
	/**
	 * Starts a session for the reporting event codes.
	 * @param envs
	 * @param updateListener
	 */
	public void requestSessionStartId(Vector<String> envs, UpdateListener updateListener) {
		// The request host is the proxy from the app preferences. The listener given here is
		// called directly by the session-start branches of taskExecuted and taskFailed, with no
		// fallback to the service listener, so callers pass a non-null one.
		BaseHttpTask task = new BaseHttpTask(new SessionStartRequest(Epoc.getInstance().getAppPreferences().getProxy(), envs), new SessionStartResponse(this, updateListener)); 
		enqueueTask(task);
	}
	/**
	 * Finishes a session for the reporting event codes.
	 * @param reportCardArray
	 * @param sessionId
	 */
	public void requestSessionFinish(JSONArray reportCardArray, String sessionId, UpdateListener updateListener) {
		
		// As with session start, the finish branches call this listener directly, with no fallback
		// to the service listener.
		BaseHttpTask task = new BaseHttpTask(new SessionFinishRequest(Epoc.getInstance().getAppPreferences().getProxy(), reportCardArray, sessionId), 
												new SessionFinishResponse(this, updateListener)); 
		enqueueTask(task);
	}
	
	/**
	 * An error recorded while the request was being built is rethrown here, so nothing is queued
	 * for a request that failed to initialise. The request creates its own response, bound to this
	 * service.
	 */
	public void requestDiscovery(DiscoveryRequest request) throws Exception {
		if (request.getInitError() != null) {
			throw request.getInitError();
		}
		
		EPOCLogger.d(this, "requestDiscovery() --> env: " + request.getHost() + " version: " + request.getEndpoint());
		BaseHttpTask task = new BaseHttpTask(request, request.getResponse(this));
		enqueueTask(task);
	}
	
	/**
	 * Host and endpoint come straight from the dirty-list row. The handler and listener go both to
	 * the task and to the response, so the result can be reported through either path.
	 */
	public void requestDirtyListItem(DbDirtyList dbDirtyList, Handler t, UpdateListener updateListener) {
		
		try
		{
			Request request = new Request();
			request.setHost(dbDirtyList.getBaseUri());
			request.setEndpoint(dbDirtyList.getEndPoint());
			
			BaseHttpTask task = new BaseHttpTask(request, new JsonBaseResponse(this, dbDirtyList, updateListener), t, updateListener);
			enqueueTask(task);
		}
		catch (Exception e)
		{
			// Failures here are logged and reported as a dirty list failure.
			EPOCLogger.d(this, "NetworkService.requestDirtyListItem() EXCEPTION!!!!!!!!!!!!!!!" );
			if (updateListener != null) {
				updateListener.dirtyListItemRequestFailed(dbDirtyList, e);
			} else if (listener != null) {
				listener.dirtyListItemRequestFailed(dbDirtyList, e);
			}
		}
		return;
	}
	
	public void auth() {
		// The boolean result of auth(Handler) is discarded, so callers of this form learn the
		// outcome only from the login broadcasts.
		auth(null);
	}

	/**
	 * True means only that an auth request was queued while online, not that it succeeded. Offline
	 * it is always false, even when the last stored auth loads. The real outcome arrives through
	 * the app-info call (requestAppInfo).
	 */
	public boolean isAuthSuccess() {
		return auth(null);
	}

	/**
	 * Returns true only on the online path, right after the app-info call is queued. Offline it
	 * always falls through to false, whether or not the last auth loads. A failed load is reported
	 * through authFailed, while any exception from the online path is swallowed by the outer catch
	 * and also gives false.
	 */
	public boolean auth(Handler handler) {
		try {
			EPOCLogger.i(this, "auth() Really want to auth, isOnline? " + isOnline());
            /* Only authenticate with the server when there is network connectivity;
             * otherwise fall back to the last stored auth. */                            						
            if (isOnline()) {				
				requestAppInfo(handler);
				return true;
			} else {
                try {
                    Epoc.getAuthCredentials().loadFromLastAuth(true);
                } catch (Throwable e) {
                    EPOCLogger.e(this, "auth() Loading last auth gave exception, doing as if failed. But the thing is suspect.");
                    authFailed(handler, e);
                }
            }
		} catch (Exception e) {
			EPOCLogger.d(this, "auth() EXCEPTION!!!!!!!!!!!!!!!" );
		}
		return false;
	}

    /**
     * When offline, loads the last stored auth and optionally forces the RX authorization level.
     * @param handler
     * @param forceToFreeUserLevel
     */
    public void auth(Handler handler, boolean forceToFreeUserLevel) {
        EPOCLogger.i(this, "auth() Really want to auth, isOnline? " + isOnline());
        /* Only authenticate with the server when there is network connectivity;
         * otherwise fall back to the last stored auth. */
        if (isOnline()) {
            requestAppInfo(handler);
        } else {
            try {
                Epoc.getAuthCredentials().loadFromLastAuth(true);
                if (forceToFreeUserLevel) {
                    // Keep the settings consistent with the forced authorization level
                    Epoc.getInstance().getSettings().setCurrentAuthorizationLevel(AuthorizationLevel.RX.getLevelValue());
                }
            } catch (Throwable e) {
                EPOCLogger.e(this, "auth() Loading last auth gave exception, doing as if failed. But the thing is suspect.");
                authFailed(handler, e);
            }
        }
    }

    /**
     * The server auth is the app-info call. Its outcome reaches the handler as 223344 (done) or
     * 223345 (failed); without a handler it goes out as the login broadcasts.
     */
    private void requestAppInfo(final Handler handler) {
        // On completion the order matters: the user is marked signed in, then saveLastAuth stores
        // that state so a later offline auth can reload it, then trial and subscription end is
        // checked, and only then is the caller notified.
        Epoc.getInstance().appInfoRepo.appInfo(Epoc.getAuthCredentials().getUserIdObj(), new AppInfoRepo.OnAppInfoCompleteListener() {
            @Override
            public void onAppInfoComplete() {
                EPOCLogger.i(NetworkService.this, "auth: AUTH IS DONE! and OK");
                Epoc.getAuthCredentials().setSignedIn(true);
                Epoc.getAuthCredentials().saveLastAuth();
                Epoc.getInstance().handleTrialAndSubscriptionEnd();
                if (handler != null) {
                    handler.sendMessage(handler.obtainMessage(223344));
                } else {
                    NotificationHelper.loginDone();
                }
            }

            @Override
            public void onAppInfoFailure() {
                EPOCLogger.e(NetworkService.this, "auth: AUTH IS FAILED!!!");
                authFailed(handler, null);
            }
        });
    }

    private void authFailed(Handler handler, Throwable error) {
        if (handler != null) {
            // The error travels as the message object. It is null when the failure came from
            // onAppInfoFailure rather than from an exception.
            handler.sendMessage(handler.obtainMessage(223345, error));
        } else {
            NotificationHelper.sendConnectionError();
        }
    }
	
	/**
	 * A new client is built for each request, with connection and socket timeouts taken from that
	 * request, and then passed through SslHttpClientFactory.withCustomSsl before use.
	 */
	private DefaultHttpClient getHTCWorkAroundClient(Request req)
	{
		HttpParams httpParameters = new BasicHttpParams();
		HttpConnectionParams.setConnectionTimeout(httpParameters, req.getHttpConnectionTimeout());
		HttpConnectionParams.setSoTimeout(httpParameters, req.getSocketTimeout());
		DefaultHttpClient httpClient = SslHttpClientFactory.withCustomSsl(new DefaultHttpClient(httpParameters));
		return httpClient;
	}
	
	public void verifyCredentials(String user, String password, boolean isMd5, Handler handler) {
		VerifyAccountRequest req = new VerifyAccountRequest(user, password, isMd5);		
		DefaultHttpClient httpClient = getHTCWorkAroundClient(req);
		// The response is built with a null service and wrapped by asResponse, so it still runs on
		// this service's queue. It reports to the given handler rather than through taskExecuted
		// routing.
		BaseHttpTask task = new BaseHttpTask(req, asResponse(new VerifyAccountResponse(null, handler)), httpClient);		
		enqueueTask(task);
	}
	
	public void GetDeviceIdFromServer(Context context, Handler handler){
		GetDeviceIdRequest req = new GetDeviceIdRequest(context);
		DefaultHttpClient httpClient = getHTCWorkAroundClient(req); 
		// Same pattern as verifyCredentials: a dedicated client with the request's timeouts, and a
		// handler-based response wrapped to fit the queue.
		BaseHttpTask task = new BaseHttpTask(req, asResponse(new GetDeviceIdResponse(null, handler)), httpClient);		
		enqueueTask(task);
	}
	
	/**
	 * Runs a response of the HttpResponse2 kind (device id, tracking, account check) on this
	 * service's queue: the task hands the body and any error straight to it, and it reports through
	 * its own handler or tracking state, not through a TaskExecutor.
	 */
	private Response asResponse(final HttpResponse2 response2) {
		// The wrapper is bound to this service and only forwards the data and error calls.
		// Anything else about the response, such as its id, comes from Response itself.
		return new Response(this) {
			@Override
			public void handleResponse(byte[] data, long timeToRead, int bytesRead, String type) throws Exception {
				response2.handleResponse(data, timeToRead, bytesRead, type);
			}

			@Override
			public void handleError(Throwable err) {
				response2.handleError(err);
			}
		};
	}

	public void getGeocoding(Context context, Handler handler, Request request) {
        // Unlike the account and device-id calls, this uses a plain client with default
        // parameters: no custom SSL wrapping and no per-request timeouts.
        DefaultHttpClient httpClient = new DefaultHttpClient();
		BaseHttpTask task = new BaseHttpTask(request, new GeocoderResponse(this, handler), httpClient);		
		enqueueTask(task);
	}
	/**
	 * Get tracking records from the DB and send them back to the server.
	 * This is done in a background thread so that the caller is not blocked.
	 */
	public synchronized void sendTrackingRecordsToServer() { 
		  // The synchronized modifier covers only creating and starting the thread. The database
		  // read runs on the new thread, so two quick calls can run two fetches at once against
		  // the shared TrackingRequest instance.
		  Thread th = new Thread(new Runnable() {
		      public void run() {			  
				  try {
						TrackingRequest trackReq = TrackingRequest.getInstance();
						// A task is queued only when the fetch reports records to send. Exceptions
						// are logged at debug level and never reach a caller or listener.
						if (trackReq.fetchTrackingRecordsFromDB()) {
							BaseHttpTask task = new BaseHttpTask(trackReq, asResponse(new TrackingResponse(null)));
							NetworkService.this.enqueueTask(task);
						}
		  		  } catch (Exception e) {
		  			  // Inside the Runnable, this is the anonymous Runnable, so the log entry is
		  			  // tagged with that class rather than the service.
		  			  EPOCLogger.d(this, "sendTrackingRecordsToServer.run() Error sending track data", e);
		  		  }
			  }
		  });		  
		  th.start();
	}
	
	public synchronized void sendEssentialPointsCompletion(final UpdateListener updateListener) { 
		// Captured because this inside the Runnable refers to the Runnable. NetworkService.this,
		// used for the enqueue below, names the same object.
		final NetworkService service = this;
		  Thread th = new Thread(new Runnable() {
		      public void run() {			  
				  try {
						String version = Epoc.getInstance().getSettings().getTableListVersion("ep");
						// The version comes from the stored table-list version for "ep", and the
						// last argument is the current time in milliseconds as a string. Nothing
						// is queued unless the request reports completion data.
						EssentialPointsDiscoveryRequest req = new EssentialPointsDiscoveryRequest(Epoc.getInstance().getAppPreferences().getProxy(), "ep", version, "" + System.currentTimeMillis());
						if (req.hasCompletionData()) {
						    EPOCLogger.d(this, "sendEssentialPointsCompletion.run() Sending EP completion data");
							BaseHttpTask task = new BaseHttpTask(req, req.getResponse(service, updateListener));
							NetworkService.this.enqueueTask(task);
						} else {
							EPOCLogger.d(this, "sendEssentialPointsCompletion.run() No EP completion data to send");
						}
		  		  } catch (Exception e) {
		  			  EPOCLogger.d(this, "sendEssentialPointsCompletion.run() Error sending completion data", e);
		  		  }
			  }
		  });		  
		  th.start();
	}
	
	/**
	 * Sends a POST to the "inappfeedback" endpoint on the proxy. datatype and action are normal
	 * request params, and the whole JSON payload goes as the POST param "data".
	 */
	public void sendInAppFeedback(String email, String rating, String comment, FeedbackResponse.FeedbackListener listener){
		/* Add the request parameters for the feedback call */
		Request request = new Request();
		request.setHost(Epoc.getInstance().getAppPreferences().getProxy());
		request.setMethod("POST");
		request.setPostContentType("application/json");
		request.setEndpoint("inappfeedback");
		request.addRequestParam("datatype", "json");
		request.addRequestParam("action", "reportFeedback");
		JSONObject json = new JSONObject();
		String logAsString = "";
		// If the log file can't be read, logAsString stays empty and the attachment field is left
		// out below; feedback is still sent.
		try {
			 String FILENAME = EPOCConfigureLog4J.getAbsoluteLogPath();
			 logAsString = EPOCFileUtils.readFileToString(FILENAME);
		} catch (Exception e) {
			EPOCLogger.e(this, "sendInAppFeedback() inappfeedback: error in constructing log: " + e);
		}
		// If anything in this block throws, the fields added before that point are still sent.
		// putOpt adds nothing for a null value, so missing credentials or settings simply drop
		// their key.
		try {
			json.putOpt("user", Epoc.getAuthCredentials().getUserName());
			json.putOpt("password", Epoc.getAuthCredentials().getComputedPassword());
			json.putOpt("token", Epoc.getAuthCredentials().getToken());
			json.putOpt("platform", "15");
			json.putOpt("appVersion", Constants.AppVersion.publicVersion);
			json.putOpt("buildNumber", Integer.toString(Constants.AppVersion.buildVersion));
			json.putOpt("deviceSystemVersion", Build.VERSION.RELEASE);
            
	        
            json.putOpt("deviceModel", android.os.Build.MODEL);
			json.putOpt("availableMemory", ""+Constants.DeviceInfo.freeMem);
			json.putOpt("availableDiskSpace", ""+ Constants.SpaceStatus.getAvailableInternalSpace());
			json.putOpt("timestamp", "" + System.currentTimeMillis());
			json.putOpt("sessionID", Epoc.getInstance().getSettings().getCLSessionID());
			json.putOpt("starRating", rating);
			// The comment is URL-encoded as UTF-8 before it goes into the JSON, so the server
			// receives it encoded inside the JSON string.
			json.putOpt("comment", URLEncoder.encode(comment, "utf8"));
			json.putOpt("preferredEmail", email);
			json.putOpt("lastSyncDate", "" + Epoc.getInstance().getSettings().getLastUpdateDate());
			if (!Strings.isNullOrBlank(logAsString)) json.putOpt("attachment", logAsString);
		} catch (Exception e) {
			EPOCLogger.e(this, "sendInAppFeedback() inappfeedback: error in constructing json data: " + e);
		}
		request.addPOSTRequestParam("data", json.toString());
		request.setDefaultWebViewUserAgent(true);
		// Only parameter names are logged, so the credentials in the data payload do not reach the
		// log.
		for (BasicNameValuePair p : request.getParams()) {
			EPOCLogger.d(this, "sendInAppFeedback() inappfeedback request:: " + p.getName());
		}
		EPOCLogger.d(this, "sendInAppFeedback() inappfeedback: sending feedback");
		BaseHttpTask task = new BaseHttpTask(request, new FeedbackResponse(this, listener));
		enqueueTask(task);
	}
	
	/**
	 * Handle when a task was successfully executed.
	 */
	@Override
	public void taskExecuted(Response response) throws SQLiteDiskIOException, EPOCException {

		try {
			switch (response.getId()) {
			case 1: // discovery
				JsonDiscoveryResponse jsonDiscoveryResponse = (JsonDiscoveryResponse)response;
				if (jsonDiscoveryResponse.getUpdateListener() != null) {
					jsonDiscoveryResponse.getUpdateListener().discoveryResponseExecuted(jsonDiscoveryResponse.getJsonDiscoveryData(), jsonDiscoveryResponse.getTimeToRead(), jsonDiscoveryResponse.getBytesRead());
				} else if (listener != null) {
					listener.discoveryResponseExecuted(jsonDiscoveryResponse.getJsonDiscoveryData(), jsonDiscoveryResponse.getTimeToRead(), jsonDiscoveryResponse.getBytesRead());
				}
				break;
			
			case 2: // list item
				JsonBaseResponse jsonBaseResponse = (JsonBaseResponse)response;
				if (jsonBaseResponse.getUpdateListener() != null) {
					jsonBaseResponse.getUpdateListener().dirtyListItemRequestExecuted(jsonBaseResponse.getJsonListOrMonographData(), jsonBaseResponse.getTimeToRead(), jsonBaseResponse.getBytesRead());
				} else if (listener != null) {
					listener.dirtyListItemRequestExecuted(jsonBaseResponse.getJsonListOrMonographData(), jsonBaseResponse.getTimeToRead(), jsonBaseResponse.getBytesRead());
				}
				break;
                                   
            case 3: // file download
                DiscoveryZipResponse discoveryZipResponse = (DiscoveryZipResponse)response;
                
                if (discoveryZipResponse.getUpdateListener() != null) {
                    discoveryZipResponse.getUpdateListener().discoveryZipFileDownloaded(discoveryZipResponse);
                    
                } else if (listener != null) {                   
                    listener.discoveryZipFileDownloaded(discoveryZipResponse);
                }
                break;
			
            case 6: // feedback
            	FeedbackResponse fRes = (FeedbackResponse)response;
            	// The body is decoded with the platform default charset. If it is not valid JSON,
            	// the JSONObject constructor throws, the feedback listener is never told, and the
            	// error leaves this method as the wrapped EPOCException.
            	String dataString = new String(fRes.getData());
            	EPOCLogger.i(this, "taskExecuted(ResponseId.FEEDBACK): FEEDBACK IS SENT!!! " + dataString);
            	JSONObject json = new JSONObject(dataString);
    			if (fRes.getFeedbackListener() != null) {
    				int status = 0;
    				try {
    					// A missing path leaves status at 0, and a missing service leaves it
    					// empty; both lookups fail quietly.
    					status = json.getJSONObject("data").getJSONObject("inAppFeedBack").getInt("status");
    				} catch (Exception e) {}
					String service = "";
					try {
						service = json.getString("service");
					} catch (Exception e) {}
					// A status other than 1 is only logged. Sent or not-sent is decided by the
					// service field alone, so {"service":"inappfeedback"} with status 0 logs an
					// error yet still calls feedbackSent.
					if  (1 != status) {
						 EPOCLogger.e("taskExecuted(ResponseId.FEEDBACK): Error sending in-app feedback ");
					}					
					if ("inappfeedback".equalsIgnoreCase(service)) {
						fRes.getFeedbackListener().feedbackSent();
					} else {
						fRes.getFeedbackListener().feedbackNotSent();
					}
            	}
            	break;
            	
            	
            case 7: // session start
            	SessionStartResponse ssr = (SessionStartResponse)response;
            	String sessionId = ssr.getSessionId();
            	EPOCLogger.i(this, "taskExecuted(ResponseId.SESSION_START): SESSION START RECEIVED!!! " + sessionId);
            	// The string "-1" marks a failed session start. Any other id, including an empty
            	// one, is passed on as a success.
            	if (sessionId.compareTo("-1") != 0) {
            		ssr.getUpdateListener().sessionStartExecuted(sessionId);
            	} else {
            		ssr.getUpdateListener().sessionStartFailed(new Exception("Error parsing response, no token acquired"));
            	}
            	break;
            	
            case 8: // session finish
            	EPOCLogger.i(this, "taskExecuted(ResponseId.SESSION_FINISH): SESSION FINISH RECEIVED!!!");
            	SessionFinishResponse sfr = (SessionFinishResponse)response;
            	// The boolean status parsed by the response alone decides between the finish
            	// callbacks.
            	if (sfr.getResponseStatus()) 
            		sfr.getUpdateListener().sessionFinishExecuted();
            	else
            		sfr.getUpdateListener().sessionFinishFailed(new Exception("Error parsing response, unable to acquire response code"));
            	break;
            default:
                            	
				super.taskExecuted(response);
				break;
			}
		} catch (SQLiteDiskIOException diskIOEx) {
			EPOCLogger.d(this, "!! NetworkService.taskExecuted() - catch and throw exception!");
			throw diskIOEx;
		} catch (EPOCException epocEx) {
            // just re-throw
            throw epocEx;
		} catch (Exception ex) {
			throw new EPOCException(ex, "Network task error", 1, getClass().getName(), "taskExecuted");
		}
	}

	@Override
	public void taskFailed(Response response) {
		// The error is read from the response itself. The switch mirrors taskExecuted, with the
		// same choice of per-response listener before the service listener.
		Throwable error = response.getError();
		EPOCLogger.d(this, "taskFailed() " + response.getId(), error);
		
		switch ( response.getId() ) {
			case 1: // discovery
				JsonDiscoveryResponse jsonDiscoveryResponse = (JsonDiscoveryResponse)response;
				if (jsonDiscoveryResponse.getUpdateListener() != null) {
					jsonDiscoveryResponse.getUpdateListener().discoveryResponseFailed(jsonDiscoveryResponse, error);
				} else if (listener != null) {
					listener.discoveryResponseFailed(jsonDiscoveryResponse, error);
				}
				break;
			case 2: // list item
				JsonBaseResponse jsonBaseResponse = (JsonBaseResponse)response;
				if (jsonBaseResponse.getUpdateListener() != null) {
					jsonBaseResponse.getUpdateListener().dirtyListItemRequestFailed(jsonBaseResponse.getDbDirtyList(), error);
				} else if (listener != null) {
					listener.dirtyListItemRequestFailed(jsonBaseResponse.getDbDirtyList(), error);
				}
				break;
			case 3: // file download
				DiscoveryZipResponse discoveryZipResponse = (DiscoveryZipResponse)response;
				if (discoveryZipResponse.getUpdateListener() != null) {
					discoveryZipResponse.getUpdateListener().discoveryZipFileDownloadFailed(discoveryZipResponse, error);
				} else if (listener != null) {
					listener.discoveryZipFileDownloadFailed(discoveryZipResponse, error);
				}
				break;
			
            case 5: // init
                EPOCLogger.e(this, "taskFailed(ResponseId.INIT): INIT IS RAILED!!!");
             // An init failure has no listener and is broadcast instead as the login INIT_ERROR
             // action.
             NotificationHelper.notifyForAction("com.melsanex.intent.action.login.INIT_ERROR");
             break;
			case 6: // feedback
				EPOCLogger.i(this, "taskFailed(ResponseId.FEEDBACK): SEND FEEDBACK FAILED!!!");
				FeedbackResponse fbResp = (FeedbackResponse)response;
				// Without a feedback listener the failure is only logged.
				if (fbResp.getFeedbackListener() != null) {
					fbResp.getFeedbackListener().feedbackNotSent();
				}				
				break;
			
			case 7: // session start
				EPOCLogger.i(this, "taskFailed(ResponseId.SESSION_START) FAILED!!!");
				SessionStartResponse ssr = (SessionStartResponse)response;				
            	// The session branches call the stored listener with no null check or fallback,
            	// matching taskExecuted.
            	ssr.getUpdateListener().sessionStartFailed(error);
				break;
				
			case 8: // session finish
				EPOCLogger.i(this, "taskFailed(ResponseId.SESSION_FINISH) FAILED!!!");
				SessionFinishResponse sfr = (SessionFinishResponse)response;				
            	sfr.getUpdateListener().sessionFinishFailed(error);
				break;
				
			default:
				super.taskFailed(response);
				break;
		}
	}

	public boolean isOnline() {
		// Connectivity is read fresh on each call. auth(Handler) calls it once for the log line
		// and again for the branch, so the two readings can differ.
		return Constants.NetworkInfo.isConnected();
	}
	
	/**
	 * Installed by the constructor as the notification handler. It only logs; the results that
	 * callers see are routed by the service's own taskExecuted and taskFailed.
	 */
	class ServiceNotificationsHandler extends AbstractServiceNotificationsHandler {
		@Override
		protected void taskExecuted(Response response) {
			Log.d("ServiceNotificationsHandler", "taskExecuted ");
		}
		@Override
		protected void taskFailed(Response response, Throwable error) {
			Log.d("ServiceNotificationsHandler", "taskFailed ");
		}
	}
	
}
