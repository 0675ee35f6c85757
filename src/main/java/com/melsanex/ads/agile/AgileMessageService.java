/*
 * Builds ad-server message requests and delivers their results to a ResponseListener. buildParams
 * gathers profile, app-version, user and screen values as query pairs, and createAdCookie builds
 * the ad cookie. sendRequest turns a URL plus those pairs into a StringHttpRequest, copies cookies
 * from the platform CookieManager into the task's HTTP client, and submits it through the
 * inherited TaskExecutor. ResponseHandler then copies the client's cookies back into
 * CookieManager, decodes the body as UTF-8 and hands it to the listener unless it is an empty ad.
 * The url, callback and httpClient fields are overwritten by each sendRequest, and the handler
 * reads whatever the latest call stored.
 */
package com.melsanex.ads.agile;

import android.net.Uri;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebView;

import com.amazonaws.util.StringUtils;
import com.melsanex.Epoc;
import com.melsanex.ads.EmptyAdFilter;
import com.melsanex.ads.ServerUrls;
import com.melsanex.ads.UserProfile;
import com.melsanex.auth.AuthCredentials;
import com.melsanex.core.NavigationItem;
import com.melsanex.core.lifecycle.display.DisplayUtils;
import com.melsanex.logging.EpocLogger;
import com.melsanex.net.engine.AbstractHttpTask;
import com.melsanex.net.engine.BufferedHttpTask;
import com.melsanex.net.engine.HttpRequest2;
import com.melsanex.net.engine.HttpResponse2;
import com.melsanex.net.engine.StringHttpRequest;
import com.melsanex.net.engine.TaskExecutor;
import com.melsanex.util.SearchQueryFormatter;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.apache.http.client.CookieStore;
import org.apache.http.cookie.Cookie;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.cookie.BasicClientCookie;
import org.apache.http.message.BasicNameValuePair;

/**
 * The handler installed in the constructor receives the outcome of every task passed to the
 * inherited submit.
 */
public class AgileMessageService extends TaskExecutor {

    /**
     * Receives decoded bodies and errors; when it is null, results are only logged.
     */
    public ResponseListener listener = null;
    /**
     * Platform cookie jar, read before each request and written back after each successful
     * response.
     */
    private CookieManager cookieManager;
    /**
     * Client of the latest NetworkTask; the success handler reads its cookie store to pick up the
     * cookies left after the exchange.
     */
    private DefaultHttpClient httpClient = null;
    /**
     * Item from the latest sendRequest; only its title is read, when an empty ad is logged.
     */
    private NavigationItem callback = null;
    /**
     * Latest request URL, used as the key for CookieManager reads and writes.
     */
    private String url = null;

    /**
     * Installs the handler before anything can be submitted, then primes the user agent and cookie
     * manager.
     */
    public AgileMessageService(ResponseListener responseListener) {
        setCurrentTask(new ResponseHandler(this));
        initCookieManager();
        setListener(responseListener);
    }

    /**
     * Requests from sendRequest are tagged 1001, so both methods get that code, including onError
     * when building the request throws.
     */
    public interface ResponseListener {
        void onResponse(int resultCode, String response);

        void onError(int resultCode, Throwable error);
    }

    /**
     * Collects the query pairs for a message request, with clickUrl as the page value. Profile
     * values come from the current auth credentials, so these must be available, and occupation
     * and the chosen specialty must be non-null because they are trimmed.
     */
    public static List<BasicNameValuePair> buildParams(final String clickUrl) {

        AuthCredentials credentials = Epoc.getAuthCredentials();
        UserProfile userProfile = credentials.getAdServerMessageParams();
        final List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();

        // Occupation is formatted for query use and left out entirely when it formats to empty.
        final String occupation = SearchQueryFormatter.formatQuery(userProfile.getOccupation().trim());
        if (occupation.length() > 0) {
            params.add(new BasicNameValuePair("occupation", occupation));
        }

        String specialty = userProfile.getSubSpecialty();
        // A non-blank specialty wins over the sub-specialty; with specialty blank and
        // sub-specialty set, the sub-specialty is sent.
        if (!StringUtils.isBlank(userProfile.getSpecialty())) specialty = userProfile.getSpecialty();
        specialty = SearchQueryFormatter.formatQuery(specialty.trim());
        if (specialty.length() > 0) {
            params.add(new BasicNameValuePair("specialty", specialty));
        }

        String workState = credentials.getUserWorkState();
        // Added even when null or empty, unlike occupation and specialty.
        params.add(new BasicNameValuePair("userWorkState", workState));

        String appVersion = Epoc.getVersionName();
        if (appVersion.length() > 0) {
            // Only the first two dot-separated parts are sent: version 4.12.3 gives
            // appMajorVersion 4 and appMinorVersion 12, while 4 alone gives only the major part.
            String[] versions = appVersion.split("\\.");
            String majorVersion = versions[0];
            params.add(new BasicNameValuePair("appMajorVersion", majorVersion));
            if(versions.length >= 2){
                String minorVersion = versions[1];
                params.add(new BasicNameValuePair("appMinorVersion", minorVersion));
            }
        }

        String userType = credentials.getUserType();
        // A missing user type is sent as -1, so internalUser is always present.
        if (userType == null || userType.length() <= 0) {
            userType = "-1";
        }
        params.add(new BasicNameValuePair("internalUser", userType));
        String userId = userProfile.getUserId();
        params.add(new BasicNameValuePair("userId", userId));
        params.add(new BasicNameValuePair("page", clickUrl));

        // Uses two decimals with a dot separator, so 5.5 inches gives "5.50" in every locale.
        String screenDiagonal = String.format(Locale.US, "%.2f", DisplayUtils.getScreenDiagonalInches());
        params.add(new BasicNameValuePair("screenDiagonal", screenDiagonal));

        return params;
    }

    /**
     * Returns null when anything throws, and sendRequest then sends no cookie. An unset
     * adServerCookie is only logged and still becomes the cookie value.
     */
    public static BasicClientCookie createAdCookie() {
        BasicClientCookie adCookie = null;
        try {
            AuthCredentials credentials = Epoc.getAuthCredentials();
            UserProfile userProfile = credentials.getAdServerMessageParams();
            String cookie = userProfile.getAdServerCookie();
            if (ServerUrls.unsetValue.equals(cookie)) {
                EpocLogger.error("cookie is zero");
            }
            // Named OAX and scoped to the fixed ad domain and root path, so the HTTP client sends
            // it on any path of that domain.
            adCookie = new BasicClientCookie("OAX", cookie);
            adCookie.setDomain(".247realmedia.com");
            adCookie.setPath("/");
        } catch (Exception e) {
            EpocLogger.error("Exception finding cookie " + e);
            EpocLogger.error(e);
        }

        return adCookie;
    }

    private void initCookieManager() {
        // the shared user agent is read once from a throwaway WebView
        if (AbstractHttpTask.userAgent == null) {
            WebView webView = new WebView(Epoc.getAppContext());
            // CookieSyncManager is created here so the success handler can later call its
            // getInstance and sync.
            CookieSyncManager.createInstance(Epoc.getAppContext());
            AbstractHttpTask.userAgent = webView.getSettings().getUserAgentString();
            // The WebView is needed only for the user-agent string and is destroyed at once.
            webView.destroy();
        }
        // Cookie acceptance is switched on each time a service is built, so cookies from responses
        // can be stored.
        cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
    }

    /**
     * Stores url and callBack for the handler, then builds and submits the request. It returns
     * before the response arrives, and an exception while building is reported through onError
     * with code 1001 instead of being thrown.
     */
    public void sendRequest(String url, List<BasicNameValuePair> params, BasicClientCookie cookie, NavigationItem callBack) {
        try {
            final String TAG = "AgileMessageNetworkService";
            EpocLogger.info(TAG, url);
            this.url = url;
            this.callback = callBack;

            // Only scheme, host:port and path are used, so any query already in url is dropped and params
            // supply the whole query string.
            Uri uri = Uri.parse(url);
            uri = uri.buildUpon().build();
            String authority = uri.getEncodedAuthority();
            String path = uri.getPath();

            StringHttpRequest request = new StringHttpRequest();

            request.setAuthority(authority);
            // Only an explicit http scheme is set; any other scheme keeps whatever default
            // StringHttpRequest has.
            if ("http".equals(uri.getScheme())) request.setScheme("http");
            request.setPath(path);


            // Null or empty params send no query at all; each pair is also logged with its value.
            if (params != null && params.size() > 0) {
                for (BasicNameValuePair pair : params) {
                    request.addQueryParam(pair.getName(), pair.getValue());

                    EpocLogger.info(TAG, pair.getName() + "=" + pair.getValue());

                }
            }
            // Id 1001 tags the response so onSuccess recognises it and onFailure reports it.
            NetworkTask networkTask = new NetworkTask(request, new HttpResponse2(this, 1001));
            // getClient sets up the task's client now, so cookies can be placed in it before
            // submit, and keeps it for the handler.
            httpClient = networkTask.getClient();
            // Cookies are attached only when one is passed, so a null cookie from createAdCookie
            // sends none, not even those CookieManager holds for this URL.
            if (cookie != null) { //set cookie
                EpocLogger.info(TAG, "Cookie to set:" + cookie.getName() + "=" + cookie.getValue());
                CookieStore cookieStorage = httpClient.getCookieStore();
                if (cookieManager != null) {
                    // When CookieManager already holds cookies for this URL, they are sent instead
                    // of the passed cookie: a header string such as "OAX=abc; x=1" becomes two
                    // cookies under the same domain and path.
                    String cookies = cookieManager.getCookie(this.url);//get all members of cookie
                    if (cookies != null && cookies.length() > 0) {
                        String[] cookiesArr = cookies.split(";");
                        for (int i = 0; i < cookiesArr.length; i++) {
                            // Limit 2 keeps any '=' inside a value, so a=b=c gives name a and
                            // value b=c.
                            String[] cookieArr = cookiesArr[i].split("=", 2);
                            cookie = new BasicClientCookie(cookieArr[0].trim(), cookieArr[1].trim());
                            cookie.setDomain(".247realmedia.com");
                            cookie.setPath("/");
                            cookieStorage.addCookie(cookie); //add cookie to the httpClient cookie to be used as request cookie
                        }
                    } else {
                        // With nothing stored yet for this URL, the passed cookie is sent as is.
                        cookieStorage.addCookie(cookie);//that's the first cookie
                    }
                } else { //A single cookie is set
                    cookieStorage.addCookie(cookie);//that's the first cookie
                }
                httpClient.setCookieStore(cookieStorage);
            }
            request.setCacheEnabled(true);
            // Results come back through the ResponseHandler set in the constructor.
            this.submit(networkTask);

        } catch (Exception e) {
            // Any failure is logged and passed to the listener's onError.
            EpocLogger.info("AgileMessageNetworkService", "AgileMessageNetworkService.RequestData() EXCEPTION!!!!!!!!!!!!!!!");
            ResponseListener responseListener = getListener();
            if (responseListener != null) {
                responseListener.onError(1001, e);
            }
        }
    }
    /*   --------------------- RequestData network  BEGIN -----------------------  */

    /* network task */
    class NetworkTask extends BufferedHttpTask {
        public NetworkTask(HttpRequest2 request, HttpResponse2 response) {
            super(request, response);
        }

        /**
         * Initialises the client before the task runs, so the caller can add cookies to it.
         */
        public DefaultHttpClient getClient() {
            this.initHttpClient();
            return httpClient;
        }
    }

    /**
     * Holds the service it reports to; with a null service both callbacks do nothing beyond
     * logging.
     */
    class ResponseHandler extends TaskExecutor.ResponseHandler {
        private AgileMessageService service = null;

        public ResponseHandler(AgileMessageService service) {
            this.service = service;
        }

        @Override
        protected void onSuccess(HttpResponse2 response) {
            final String TAG = "AgileMessageNetworkService";
            EpocLogger.info(TAG, "taskExecuted ");

            if (this.service != null) {

                // Uses the client of the most recent sendRequest; every cookie its store holds
                // after the exchange, sent or received, is copied into CookieManager under the
                // stored url.
                DefaultHttpClient client = service.httpClient;
                CookieStore cookieStore = client.getCookieStore();
                List<Cookie> cookies = cookieStore.getCookies();
                if (cookies.isEmpty()) {
                    EpocLogger.info(TAG, "taskExecuted: no cookies received");
                } else {
                    for (Cookie cookie : cookies) {
                        String cookieStr = cookie.getName().trim() + "=" + cookie.getValue().trim();
                        cookieManager.setCookie(url, cookieStr);
                        EpocLogger.info(TAG, "Cookie in the response:" + cookieStr);
                    }
                    // Sync pushes the new cookies to persistent storage, so the next sendRequest
                    // can read them back from CookieManager.
                    CookieSyncManager.getInstance().sync();
                }
                ResponseListener listener = service.getListener();

                String data = "";
                try {
                    byte[] byteArray = response.getData();
                    // The body bytes are decoded as UTF-8.
                    data = new String(byteArray, "UTF-8");
                } catch (UnsupportedEncodingException e) {
                    EpocLogger.info(TAG, "AgileMessageServiceNotificationsHandler.taskExecuted(...) EXCEPTION!!!!!!!!!!!!!!!");
                    if (listener != null) {
                        listener.onError(response.getId(), e);
                    }
                }
                // Only responses tagged 1001 are delivered; an empty ad is logged with the
                // callback's title and never reaches the listener.
                if (response.getId() == 1001) {
                    if (EmptyAdFilter.Companion.isEmptyAd(data)) {
                        EpocLogger.error(TAG, "** AD Server returns empty.gif (EMPTY PAGE) for Monograph Message (a.k.a Agile Message) '" + callback.getTitle() + "'");
                    } else {
                        if (listener != null) {
                            listener.onResponse(response.getId(), data);
                        }
                    }
                }
            }
        }

        @Override
        protected void onFailure(HttpResponse2 response, Throwable error) {
            final String TAG = "AgileMessageNetworkService";
            EpocLogger.info(TAG, "taskFailed ");

            if (this.service != null) {
                ResponseListener listener = service.getListener();
                if (listener != null) {
                    listener.onError(response.getId(), error);
                }
            }
        }
    }
    /*   --------------------- RequestData network  END -----------------------  */

    public ResponseListener getListener() {
        return listener;
    }

    /**
     * The listener can be swapped at any time, since the handler looks it up when each result
     * arrives.
     */
    public void setListener(ResponseListener listener) {
        this.listener = listener;
    }
}
