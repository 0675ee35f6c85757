/*
 * Fetches ad HTML over HTTP and hands it to an AdResponseListener. requestAd builds a
 * StringHttpRequest from the URL and name-value pairs. It fills the task's client cookie store
 * from the WebView CookieManager or a given cookie, then submits an AdRequestTask whose response
 * carries id 1002. The inner ResponseHandler, installed by the constructor, copies the client's
 * cookies back into the CookieManager, decodes the body as UTF-8, can hide the action bar div, and
 * calls the listener. Each requestAd call overwrites url, httpClient and requestParams, and the
 * handler reads them back when a response arrives.
 */
package com.melsanex.ad.request;

import android.net.Uri;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebView;

import com.melsanex.Epoc;
import com.melsanex.core.NavigationItem;
import com.melsanex.logging.EpocLogger;
import com.melsanex.net.engine.AbstractHttpTask;
import com.melsanex.net.engine.HttpRequest2;
import com.melsanex.net.engine.HttpResponse2;
import com.melsanex.net.engine.StringHttpRequest;
import com.melsanex.net.engine.TaskExecutor;

import java.io.UnsupportedEncodingException;
import java.util.List;

import org.apache.http.client.CookieStore;
import org.apache.http.cookie.Cookie;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.cookie.BasicClientCookie;
import org.apache.http.message.BasicNameValuePair;

public class AdRequestService extends TaskExecutor{
 
    /**
     * Client of the most recently built task; onSuccess reads its cookie store once the response
     * arrives.
     */
    private DefaultHttpClient httpClient = null;
    private AdResponseListener listener = null;
    private String url = null;
    private NavigationItem callback = null;
    /**
     * Read when a response is handled, not when it is requested, so a setHideActionBar call
     * affects any response handled after it.
     */
    private boolean hideActionBar = false;
    
    private CookieManager cookieManager;
    
    /**
     * Parameters of the latest requestAd call, attached to every response the handler receives.
     */
    List<BasicNameValuePair> requestParams = null;

    /**
     * Constructor
     */
    public AdRequestService (AdResponseListener networkListener){
        super(); 
        // The handler is an inner class, so it reads this instance's requestParams and
        // hideActionBar directly.
        setCurrentTask(new ResponseHandler(this)); 
        // Runs before requestAd can be called, so cookieManager is already set when requestAd
        // merges cookies.
        initCookies(); 
        this.listener = networkListener;
    }
    
    public CookieManager getCookieManager() {
        return cookieManager;
    }
    public DefaultHttpClient getHttpClient(){
        return httpClient;
    }
    public AdResponseListener getListener (){
        return listener;
    }
    public String getUrl(){
        return url;
    }
    
    public void initCookies(){
        // The user agent is static and read once from a throwaway WebView (other services may have
        // read it first). CookieSyncManager is created here in any case because onSuccess later
        // calls CookieSyncManager.getInstance().sync().
        if (AbstractHttpTask.userAgent == null){
            
            //The code below is for setting the User-Agent
            WebView webView = new WebView(Epoc.getAppContext());
            AbstractHttpTask.userAgent =  webView.getSettings().getUserAgentString();
            webView.destroy();
        }
        CookieSyncManager.createInstance(Epoc.getAppContext());
        cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
    }
    public void requestAd(String adurl, List<BasicNameValuePair> nameValuePairs, BasicClientCookie cookie, NavigationItem taskQueue){
        try{
            EpocLogger.info("HomeViewMessageNetworkService", "requestAd(" + adurl + ")");
            
            this.url = adurl;
            this.callback = taskQueue;
            HttpRequest2<String> request = null;
            
            Uri.Builder builder = Uri.parse(adurl).buildUpon();
            Uri uri = builder.build();
            // The encoded authority keeps any port as written in the URL; only the path is copied
            // below, so a query string already in adurl is not sent.
            String host = uri.getEncodedAuthority();
            String path = uri.getPath();
            
            request = new StringHttpRequest();
            // The authority goes first: setting it resets the scheme to https. Only "http" is set
            // explicitly after it; any other scheme keeps that default. A URL with no scheme makes
            // getScheme() return null, and the catch below then logs and submits nothing.
            request.setAuthority(host);
            if (uri.getScheme().equals("http")) {
                request.setScheme("http");
            }
            request.setPath(path);
            // requestParams always holds the list passed to this call.
            requestParams = nameValuePairs;
            if(nameValuePairs != null && nameValuePairs.size() > 0) {
                requestParams = nameValuePairs;
                for (BasicNameValuePair param : nameValuePairs) {
                    request.addQueryParam(param.getName(), param.getValue());
                    EpocLogger.info("HomeViewMessageNetworkService", param.getName() + "=" + param.getValue());
                }
            }
            
            // onSuccess checks this id 1002 before calling onResponse.
            AdRequestTask task = new AdRequestTask(request, new HttpResponse2(this, 1002));
            // Taken before submit so cookies can be added to the same client the task will use.
            httpClient = task.getHttpClient();
            
            if(cookie!=null){
                EpocLogger.info("HomeViewMessageNetworkService", "Cookie to set:" + cookie.getName()+"="+cookie.getValue());
                CookieStore cookieStore = httpClient.getCookieStore();
                
                
                if (cookieManager != null){
                    String cookieString = cookieManager.getCookie(adurl);
                    
                    // With no stored cookie string for this URL the given cookie is used;
                    // otherwise the stored cookies are added instead and the given cookie is not
                    // added.
                    if (cookieString == null || cookieString.length() <= 0){
                        cookieStore.addCookie(cookie);
                    } else {
                        String[] cookies = cookieString.split(";");
                        
                        String[] values;
                        BasicClientCookie c = null;
                        for (int i=0; i<cookies.length; i++){
                            // split only at the first '=' so values containing '=' stay whole
                            values = cookies[i].split("=", 2);
                            // For a stored string "a=1; b=x=y; c" this adds a=1, b=x=y and c with
                            // an empty value, each under the fixed domain and path "/".
                            c = new BasicClientCookie(values[0].trim(), values.length > 1 ? values[1].trim() : "");
                            c.setDomain(".247realmedia.com");
                            c.setPath("/");
                            cookieStore.addCookie(c);
                        }
                    }
                } else {
                    cookieStore.addCookie(cookie);
                }
                
                httpClient.setCookieStore(cookieStore);
            }
            
            request.setCacheEnabled(true);
            
            submit(task);
        } catch(Exception e){
            EpocLogger.error("HomeViewMessageNetworkService", "HomeViewMessageNetworkService.RequestData() EXCEPTION!!!!!!!!!!!!!!!");
        }
    }
    
    public void setHideActionBar(boolean hide){
    	this.hideActionBar = hide;
    }
    /**
     * Response Handler
     */
    class ResponseHandler extends TaskExecutor.ResponseHandler{
        
        private AdRequestService service;
        public ResponseHandler(AdRequestService service){
            
            this.service = service;
        }
        
        @Override
        protected void onSuccess(HttpResponse2 response) {
            
            EpocLogger.info("MSMAdServerServiceNotificationsHandler", "taskExecuted() ");
            
            if (service != null && response != null){
                // store request params
                response.setRequestQueryParams(requestParams);
                
                // Cookies the client holds after the response are written to the CookieManager
                // under the latest request URL, so the next requestAd finds them there.
                List<Cookie> cookies = service.getHttpClient().getCookieStore().getCookies();
                if(cookies.isEmpty()){
                    EpocLogger.error("MSMAdServerServiceNotificationsHandler", "taskExecuted: no cookies received");
                } else {
                    for (Cookie cookie : cookies){
                        String cookieString = cookie.getName().trim()+"="+cookie.getValue().trim();
                        service.getCookieManager().setCookie(service.getUrl(), cookieString);
                        EpocLogger.info("MSMAdServerServiceNotificationsHandler", "Cookie in the response:"+cookieString);
                    }
                    // Pushes the CookieManager changes through the CookieSyncManager created in
                    // initCookies.
                    CookieSyncManager.getInstance().sync();
                }
    
                AdResponseListener listener = service.getListener();
                String html = "";
                try {
                    html = new String(response.getData(), "UTF-8");
                    if (hideActionBar) {
                        // Only the exact text <div id="action_bar"> matches, and every occurrence
                        // gets the inline style that hides it.
                        html = html.replace("<div id=\"action_bar\">", "<div id=\"action_bar\" style=\"display: none\">");
                    }
                    EpocLogger.info("MSMAdServerServiceNotificationsHandler", "HSM response string length = " + html.length());
                } catch (UnsupportedEncodingException e) {
                    EpocLogger.error("MSMAdServerServiceNotificationsHandler", "HomeViewMessageNetworkServiceNotificationsHandler.taskExecuted(...) EXCEPTION!!!!!!!!!!!!!!!");
                    if (listener != null) {
                        listener.onFailure(response, e);
                    }
                }
                
                // If decoding failed, html is still the empty string here; responses with any
                // other id get no onResponse call.
                if(response.getId() == 1002) {
                    listener.onResponse(response, html);
                }
            }
        }

        @Override
        protected void onFailure(HttpResponse2 response, Throwable e) {
            
            // This logging runs before the null checks, so it happens even when there is no
            // response.
            EpocLogger.error("MSMAdServerServiceNotificationsHandler", "HSM taskFailed() with error message: " + e.getLocalizedMessage());
            if (service != null && response != null){
                // store request params
                response.setRequestQueryParams(requestParams);
                AdResponseListener listener = service.getListener();
                if (listener != null){
                    listener.onFailure(response, e);
                }
            }
            
        }
    }
}
