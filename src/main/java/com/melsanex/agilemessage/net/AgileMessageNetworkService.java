package com.melsanex.agilemessage.net;

import android.net.Uri;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebView;

import com.melsanex.Epoc;
import com.melsanex.agilemessage.data.AdServerMessageConstants;
import com.melsanex.ads.UserProfile;
import com.melsanex.auth.AuthCredentials;
import com.melsanex.core.NavigationItem;
import com.melsanex.epocutil.EPOCLogger;
import com.melsanex.net.engine.RequestHttpTask;
import com.melsanex.net.engine.AbstractNetworkService;
import com.melsanex.net.engine.BaseHttpTask;
import com.melsanex.net.engine.Request;
import com.melsanex.net.engine.Response;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.client.CookieStore;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.cookie.BasicClientCookie;
import org.apache.http.message.BasicNameValuePair;

public class AgileMessageNetworkService extends AbstractNetworkService {

    private static final String 			TAG 		= "AgileMessageNetworkService";
	public static final boolean 			_DEBUG_LOG_OUTUT_INFO_ALWAYS_ = false;	
	public static final boolean 			_TEST_LOCAL_AGILE_MESSAGE_FILE_ = false;
	public AgileMessageListener 			_listener = null;
	private CookieManager 					cookieManager;
	private DefaultHttpClient 				_httpClient = null;
	private NavigationItem 					_navItem = null;
	private String 							_agileMessageUrl=null;
	private final Map<Response, AgileMessageHttpTask> _pendingTasks = Collections.synchronizedMap(new IdentityHashMap<Response, AgileMessageHttpTask>());
	
	/**
	 * Interface used to notify the agile message listener agile message network request
	 * execution success and failure.
	 * 
	 */
	public interface AgileMessageListener {
		/**
		 * Notifies an agile message listner that a agile message request 
		 * execution was successful.
		 * 
		 * @param responseId the id of the request response
		 * @param data the data returned in string format
		 */
		void agileMessageRequestExecuted(int responseId, String data);
		
		/**
		 * Notifies the agile message listener that a agile message request execution failed.
		 * 
		 * @param id the response id
		 * @param error a error instance that was generated
		 */
		void agileMessageRequestFailed(int id, Throwable error);
		
	}
	
	/**
	 * AgileMessageHttpTask wraps the Request and Response objects.
	 * It uses the BaseHttpTask class.
	 * 
	 */
	class AgileMessageHttpTask extends BaseHttpTask {
	
		String agileMessageUrl;
		NavigationItem navItem;
		DefaultHttpClient client;
	
		public AgileMessageHttpTask(Request request, Response response) {
			super(request, response);
		}
		
		public DefaultHttpClient getHttpClient() {
			initHttpClient();
			return httpClient;
		}
		
	}
	
	/**
	 * AgileMessageServiceNotificationsHandler handles notifications of the asynchronous task 
	 * execution results.
	 * 
	 * 
	 */
	class AgileMessageServiceNotificationsHandler extends AbstractNetworkService.AbstractServiceNotificationsHandler {
		
		private AgileMessageNetworkService service = null;
		
		public AgileMessageServiceNotificationsHandler(AgileMessageNetworkService notificationService) {
			super();
			service = notificationService; 
		}
		
		@Override
		protected void taskExecuted(Response response) {
			EPOCLogger.i(TAG, "taskExecuted ");
			if (service != null) {
				AgileMessageHttpTask task = service._pendingTasks.remove(response);
				DefaultHttpClient client = task != null ? task.client : service._httpClient;
				String url = task != null ? task.agileMessageUrl : _agileMessageUrl;
				NavigationItem navItem = task != null ? task.navItem : _navItem;
	
    	    	// debugging and extracting cookies
    	    	List<org.apache.http.cookie.Cookie> cookies = client.getCookieStore().getCookies();
    	    	if (cookies.isEmpty()) {
    	    		EPOCLogger.i(TAG, "taskExecuted: no cookies received");
    	    	} else {
				    for (org.apache.http.cookie.Cookie ck : cookies) {
				    	String setCookie = ck.getName().trim() + "=" + ck.getValue().trim();
				    	cookieManager.setCookie(url, setCookie);
				    	EPOCLogger.i(TAG, "Cookie in the response:" + setCookie);
				    }
				    CookieSyncManager.getInstance().sync();
    	    	}
    	    	
    	    	// return data to the caller
				AgileMessageListener listener = service.getAgileMessageListener();
				
				String html = "";
				try {
					html = new String(response.getData(), "UTF-8");
				}
				catch(UnsupportedEncodingException uex) {
					EPOCLogger.i(TAG, "AgileMessageServiceNotificationsHandler.taskExecuted(...) EXCEPTION!!!!!!!!!!!!!!!");
					if(listener != null) {
						listener.agileMessageRequestFailed(response.getId(), uex);
					}
				}

				if (response.getId() == AdServerMessageConstants.AdServerMessageResponseId.AGILE_MESSAGE) {
					if (html.contains("ads/Creatives/default/empty.gif")) { // handled EMPTY HTML page
						EPOCLogger.e(TAG, "** AD Server returns empty.gif (EMPTY PAGE) for monograh '" + navItem.getTitle() + "'");
					} else {
						if (listener != null) {
							listener.agileMessageRequestExecuted(response.getId(), html);
						}
					}
				}
			}
		}
		
		@Override
		protected void taskFailed(Response response, Throwable error) {
			EPOCLogger.i(TAG, "taskFailed ");
			if (service != null) {
				service._pendingTasks.remove(response);
				AgileMessageListener listener = service.getAgileMessageListener();
				if(listener != null) {
					listener.agileMessageRequestFailed(response.getId(), error);
				}
			}
		}
	}
	
	public AgileMessageNetworkService() {
		super();
		setNotificationHandler(new AgileMessageServiceNotificationsHandler(this));
		init();
	}
	
	public AgileMessageNetworkService(AgileMessageListener agileMessageListener) {
		super();
		setNotificationHandler(new AgileMessageServiceNotificationsHandler(this));
		init();
		setAgileMessageListener(agileMessageListener);
	}
	
	public void setAgileMessageListener(AgileMessageListener agileMessageListener) {
		_listener = agileMessageListener;
	}
	
	public AgileMessageListener getAgileMessageListener() {
		return _listener;
	}
	
	/**
	 * Initializes the data for the service prior to initiating a network task.
	 */
	private void init() {	
		if(RequestHttpTask.webViewUserAgent == null) {
			// a temporary WebView supplies the default user agent string
			WebView wv = new WebView(Epoc.getAppContext());
			//init cookie sync manager to set cookies
			CookieSyncManager.createInstance(Epoc.getAppContext());
			RequestHttpTask.webViewUserAgent = wv.getSettings().getUserAgentString();
			wv.destroy();
		}
		cookieManager = CookieManager.getInstance();
		cookieManager.setAcceptCookie(true);
	}
	
	public void RequestAd(String agileMessageUrl, List<BasicNameValuePair> params, BasicClientCookie cookie, NavigationItem navItem) {
		try {
			// parse agile message url, build Reqeust params and setup DefaultHttpClient object
			EPOCLogger.i(TAG,agileMessageUrl);
			_agileMessageUrl=agileMessageUrl;
			
			_navItem = navItem;
			Uri.Builder uriBuilder = Uri.parse(agileMessageUrl).buildUpon();
			Uri uri = uriBuilder.build();
			
			String baseuri = uri.getHost();
			String endpoint = uri.getPath(); 
			
			Request request = new Request();
			
			endpoint += "@Bottom";
			
			request.setHost(baseuri);
			request.setEndpoint(endpoint);
			
			if ((params != null) && (params.size() > 0)) {
				for (BasicNameValuePair pair : params) {
					request.addRequestParam(pair.getName(), pair.getValue());
					EPOCLogger.i(TAG, pair.getName() + "=" + pair.getValue());
				}
			}
			Response response = new Response(this, AdServerMessageConstants.AdServerMessageResponseId.AGILE_MESSAGE);
			AgileMessageHttpTask task = new AgileMessageHttpTask(request, response);
			_httpClient = task.getHttpClient();
			task.agileMessageUrl = agileMessageUrl;
			task.navItem = navItem;
			task.client = _httpClient;
			
			if (cookie != null) {
				EPOCLogger.i(TAG,"Cookie to set:" + cookie.getName()+"="+cookie.getValue());
				CookieStore cookieStore = _httpClient.getCookieStore();
				
				if(cookieManager!=null) {
					String cachedCookies =cookieManager.getCookie(_agileMessageUrl);
					if(cachedCookies !=null && cachedCookies.length()>0) {
						String[] cookies = cachedCookies.split(";");
						for (int i=0; i<cookies.length; i++) {
							String[] pairs = cookies[i].split("=", 2);
							BasicClientCookie ck = new BasicClientCookie(pairs[0].trim(), pairs.length > 1 ? pairs[1].trim() : "");
							ck.setDomain(AdServerMessageConstants.COOKIE.DOMAIN1);
							ck.setPath(AdServerMessageConstants.COOKIE.PATH1);
							cookieStore.addCookie(ck);
						}
					} else {
						cookieStore.addCookie(cookie);
					}
				} else {
					cookieStore.addCookie(cookie);
				}
				
				_httpClient.setCookieStore(cookieStore);
			}
			request.setDefaultWebViewUserAgent(true);
			
			_pendingTasks.put(response, task);
			enqueueTask(task);
			
		} catch (Exception e) {
			EPOCLogger.i(TAG, "AgileMessageNetworkService.RequestData() EXCEPTION!!!!!!!!!!!!!!!");
		}
	}
	
	public static String getAdServerDataPath() {
		String adServeDataPath = Epoc.getInstance().getStorageHandler().getStoragePathOnMainMemory() + "adServer.data";
		return adServeDataPath;
	}
		
	/**
	 * Collect Ad Server Cookie
	 * 
	 * @return the Ad Server cookie, or null if there is none
	 */
	public static BasicClientCookie getCookie() {
		BasicClientCookie adCookie = null;
		try {
			
			// Ad Server message parameters collected from Authentication response
			AuthCredentials auth = Epoc.getAuthCredentials();
			UserProfile params = auth.getAdServerMessageParams();
			
			String cookie = params.getAdServerCookie();
			
			if (!AdServerMessageConstants.NO_COOKIE.equals(cookie)) {
				adCookie = new BasicClientCookie(AdServerMessageConstants.COOKIE.NAME1, cookie);
				adCookie.setDomain(AdServerMessageConstants.COOKIE.DOMAIN1);
				adCookie.setPath(AdServerMessageConstants.COOKIE.PATH1);
			}
		} catch (Exception ex) {
			// Nothing to handle here
		}
		
		return adCookie;
	}
	
	
	/**
	 * Collect required Ad Server params for AGILE MESSAGE call.
	 *
	 * Collects occupation, specialty, work state, app version and internal user params
	 * which are passed to the ad server.
	 */
	public static List<BasicNameValuePair> getAgileMessageRequestParams() {
		
		// Ad Server message parameters collected from Authentication response
		AuthCredentials auth = Epoc.getAuthCredentials();
		UserProfile params = auth.getAdServerMessageParams();
		
		List<BasicNameValuePair> agileMessageRequestParams = new ArrayList<BasicNameValuePair>();
		
		// get occupation and replace all whitespace runs with 1 underscore
		String occupationText = params.getOccupation();
		occupationText = occupationText.trim().replaceAll("\\s+", "_");
		if (occupationText.length() > 0) {
			agileMessageRequestParams.add(new BasicNameValuePair(AdServerMessageConstants.AgileMessageParamNames.OCCUPATION, occupationText));
		}
			
		// get specialty and replace all whitespace runs with 1 underscore
		String specialtyText = params.getSpecialty();
		specialtyText = specialtyText.trim().replaceAll("\\s+", "_");
		if (specialtyText.length() > 0) {
			agileMessageRequestParams.add(new BasicNameValuePair(AdServerMessageConstants.AgileMessageParamNames.SPECIALTY, specialtyText));
		}
		
		// get work state from auth response
		String userWorkState = auth.getUserWorkState();
		if (userWorkState.length() > 0) {
			agileMessageRequestParams.add(new BasicNameValuePair(AdServerMessageConstants.AgileMessageParamNames.USER_WORK_STATE, userWorkState));
		}
		
		String appVersion =  Epoc.getVersionName();   // ex. 3.8.1  or  3.7.9
		if (appVersion.length() > 0) {
			String []versions = appVersion.split("\\.");
			String majorVersion = versions[0]; 			// ex. 3
			agileMessageRequestParams.add(new BasicNameValuePair(AdServerMessageConstants.AgileMessageParamNames.APP_MAJOR_VERSION, majorVersion));
			if (versions.length >= 2) {
				String minorVersion = versions[1];		// ex. 8
				agileMessageRequestParams.add(new BasicNameValuePair(AdServerMessageConstants.AgileMessageParamNames.APP_MINOR_VERSION, minorVersion));
			}
		}
	
		// get user type
		String tempUserType = auth.getUserType();
		String internalUserValue = tempUserType != null && tempUserType.length() > 0 ? tempUserType : "-1";
		agileMessageRequestParams.add(new BasicNameValuePair(AdServerMessageConstants.AgileMessageParamNames.INTERNAL_USER, internalUserValue));
		
		return agileMessageRequestParams;
	}
	
}
