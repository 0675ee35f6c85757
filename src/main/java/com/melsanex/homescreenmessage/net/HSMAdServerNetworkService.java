package com.melsanex.homescreenmessage.net;

import android.net.Uri;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebView;

import com.melsanex.Epoc;
import com.melsanex.core.NavigationItem;
import com.melsanex.epocutil.EPOCLogger;
import com.melsanex.net.engine.RequestHttpTask;
import com.melsanex.net.engine.AbstractNetworkService;
import com.melsanex.net.engine.Request;
import com.melsanex.net.engine.Response;

import java.io.UnsupportedEncodingException;
import java.util.List;

import org.apache.http.client.CookieStore;
import org.apache.http.cookie.Cookie;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.cookie.BasicClientCookie;
import org.apache.http.message.BasicNameValuePair;

public class HSMAdServerNetworkService extends AbstractNetworkService {

	private static final String TAG = "HomeViewMessageNetworkService";

	public static final boolean _DEBUG_LOG_OUTUT_INFO_ALWAYS_ = false;

	private DefaultHttpClient _httpClient = null;
	private HSMAdServerMessageListener _listener = null;
	private CookieManager cookieManager;
	private String _adViewUrl = null;
	private NavigationItem _navItem = null;

	public HSMAdServerNetworkService() {
		setNotificationHandler(new AdServerServiceNotificationsHandler(this));
		// Initializes the service i.e. cookie manager,
		init();
	}

	public HSMAdServerNetworkService(HSMAdServerMessageListener homeViewMessageListener) {
		setNotificationHandler(new AdServerServiceNotificationsHandler(this));
		// Initializes the service i.e. cookie manager,
		init();
		_listener = homeViewMessageListener;
	}

	public CookieManager getCookieManager() {
		return cookieManager;
	}

	public String getViewUrl() {
		return _adViewUrl;
	}

	public NavigationItem getNavigationItem() {
		return _navItem;
	}

	public DefaultHttpClient getHttpClient() {
		return _httpClient;
	}

	/**
	 * Resolves the WebView user agent if not yet known and sets up the cookie
	 * manager.
	 */
	public void init() {

		// This MUST be done to get the cookies
		// from response.
		if (RequestHttpTask.webViewUserAgent == null) {
			WebView wv = new WebView(Epoc.getAppContext());
			CookieSyncManager.createInstance(Epoc.getAppContext());
			RequestHttpTask.webViewUserAgent = wv.getSettings().getUserAgentString();
			wv.destroy();
		}

		// Initialize it.
		cookieManager = CookieManager.getInstance();
		cookieManager.setAcceptCookie(true);

	}

	public void requestAd(String url, List<BasicNameValuePair> requestParams, BasicClientCookie cookie,
			NavigationItem navItem) {

		try {
			EPOCLogger.i(TAG, url);
			_adViewUrl = url;
			_navItem = navItem;

			Uri.Builder builder = Uri.parse(url).buildUpon();
			Uri uri = builder.build();
			String baseuri = uri.getHost();
			String endpoint = uri.getPath();

			Request request = new Request();
			request.setHost(baseuri);
			request.setEndpoint(endpoint);

			if (requestParams != null && requestParams.size() > 0) {
				for (BasicNameValuePair property : requestParams) {
					request.addRequestParam(property.getName(), property.getValue());
					EPOCLogger.i(TAG, property.getName() + "=" + property.getValue());
				}

				request.setEndpoint(endpoint + "@Bottom");

			}

			HSMAdServerMessageHttpTask aTask = new HSMAdServerMessageHttpTask(request, new Response(this,
					1002));

			_httpClient = aTask.getHttpClient();

			// Set the stored cookie in HttpClient.
			if (cookie != null) {
				EPOCLogger.i(TAG, "Cookie to set:" + cookie.getName() + "=" + cookie.getValue());

				CookieStore cookieStore = _httpClient.getCookieStore();
				if (cookieManager != null) {
					// This is a way to get all the cookies
					// sent by ad-server and need to bet set for this outgoinng
					// request..
					String cookiesFromWebView = cookieManager.getCookie(url);
					if (cookiesFromWebView != null && cookiesFromWebView.length() > 0) {

						final String[] cookies = cookiesFromWebView.split(";");
						for (int i = 0; i < cookies.length; i++) {
							final String[] cookieNameValue = cookies[i].split("=", 2);
							final BasicClientCookie ck = new BasicClientCookie(cookieNameValue[0].trim(),
									cookieNameValue.length > 1 ? cookieNameValue[1].trim() : "");
							ck.setDomain(".247realmedia.com");// replace domain
							ck.setPath("/");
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

			// Send the request with the WebView's user agent.
			request.setDefaultWebViewUserAgent(true);

			enqueueTask(aTask);

		} catch (Exception e) {
			EPOCLogger.i(TAG, "HomeViewMessageNetworkService.RequestData() EXCEPTION!!!!!!!!!!!!!!!");
			if (_listener != null) {
				_listener.requestFailed(1002, e);
			}
		}

	}

	public HSMAdServerMessageListener getListener() {
		return _listener;
	}

	/**
	 * Handles notification of events from {@link RequestHttpTask} instances.
	 */
	class AdServerServiceNotificationsHandler extends AbstractServiceNotificationsHandler {
		public static final String TAG = "AdServerServiceNotificationsHandler";

		private HSMAdServerNetworkService _service = null;

		public AdServerServiceNotificationsHandler(HSMAdServerNetworkService service) {
			_service = service;
		}

		/**
		 * Notified when a task has been executed.
		 * 
		 * @param response
		 *            The {@code Response} indicating the outcome of request
		 *            execution. The response includes the corresponding
		 *            {@code Request} as well the returned data.
		 */
		@Override
		protected void taskExecuted(Response response) {
			EPOCLogger.i(TAG, "taskExecuted ");

			if (_service != null) {
				// Extract cookie from client and set/store it in cookie manager
				// of webview.

				List<Cookie> cookies = _service.getHttpClient().getCookieStore().getCookies();
				if (cookies.isEmpty()) {
					EPOCLogger.i(TAG, "taskExecuted: no cookies received");
				} else {
					for (Cookie ck : cookies) {
						String cookieToSet = ck.getName().trim() + "=" + ck.getValue().trim();
						_service.getCookieManager().setCookie(_service.getViewUrl(), cookieToSet);
						EPOCLogger.i(TAG, "Cookie in the response:" + cookieToSet);

					}
					CookieSyncManager.getInstance().sync();

				}

				final HSMAdServerMessageListener listener = _service.getListener();
				String httpRes = "";
				try {
					httpRes = new String(response.getData(), "UTF-8");
				}

				catch (final UnsupportedEncodingException uex) {
					EPOCLogger.i(TAG,
							"HomeViewMessageNetworkServiceNotificationsHandler.taskExecuted(...) EXCEPTION!!!!!!!!!!!!!!!");
					if (listener != null) {
						listener.requestFailed(response.getId(), uex);
					}
				}

				if (response.getId() == 1002 && listener != null) {
					listener.requestExecuted(response.getId(), httpRes);
				}

			}
		}

		/**
		 * Notified when a task execution fails.
		 * 
		 * @param response
		 *            The {@code Response} indicating the outcome of request
		 *            execution. The response includes the corresponding
		 *            {@code Request} as well the returned data.
		 * @param taskException
		 *            The {@code Throwable} that indicates task failure.
		 */
		@Override
		protected void taskFailed(Response response, Throwable taskException) {

			EPOCLogger.i(TAG, "taskFailed ");
			if (_service != null) {
				final HSMAdServerMessageListener listener = _service.getListener();
				if (listener != null) {
					listener.requestFailed(response.getId(), taskException);
				}

			}

		}
	}
}
