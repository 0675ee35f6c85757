/*
 * Runs the app's network calls as HTTP tasks on the inherited TaskExecutor and routes each
 * finished task back to a listener. Each request method builds a request and a typed response,
 * wraps them in a BufferedHttpTask or FileDownloadTask, and submits it. deliverResult and
 * deliverError then switch on the response id and pass any id they don't handle to the superclass.
 * For discovery, dirty list and zip outcomes, the listener stored on the response wins and the
 * service-wide listener is only a fallback; session start and finish always use the response's
 * listener. The web view user agent is captured once into a static field that all HTTP tasks
 * share.
 */
package com.melsanex.network;

import android.content.Context;
import android.database.sqlite.SQLiteDiskIOException;
import android.os.Handler;
import android.webkit.WebView;

import com.melsanex.Epoc;
import com.melsanex.content.request.DirtyListRecord;
import com.melsanex.data.Constants;
import com.melsanex.epocexception.EPOCException;
import com.melsanex.logging.EpocLogger;
import com.melsanex.net.engine.AbstractHttpTask;
import com.melsanex.net.engine.BufferedHttpTask;
import com.melsanex.net.engine.FileDownloadTask;
import com.melsanex.net.engine.HttpRequest2;
import com.melsanex.net.engine.HttpResponse2;
import com.melsanex.net.engine.SslHttpClientFactory;
import com.melsanex.net.engine.StringHttpRequest;
import com.melsanex.net.engine.TaskExecutor;
import com.melsanex.net.response.DiscoveryZipResponse;
import com.melsanex.net.response.GetDeviceIdResponse;
import com.melsanex.net.response.JsonBaseResponse;
import com.melsanex.net.response.JsonDiscoveryResponse;
import com.melsanex.net.response.SessionFinishResponse;
import com.melsanex.net.response.SessionStartResponse;
import com.melsanex.net.response.TrackingResponse;
import com.melsanex.net.response.data.JsonBaseResponseData;
import com.melsanex.net.response.data.JsonDiscoveryData;
import com.melsanex.requests.DeviceIdentityRequest;
import com.melsanex.requests.DiscoveryRequest;
import com.melsanex.requests.ExtendedTimeoutRequest;
import com.melsanex.requests.SessionFinishRequest;
import com.melsanex.requests.SessionStartRequest;
import com.melsanex.requests.TrackingRequest;

import java.util.Vector;

import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.json.JSONArray;

public class NetworkService extends TaskExecutor {

    /**
     * One interface serves both the per-request listener and the service-wide fallback, so an
     * implementer may receive any of these callbacks from either path.
     */
    public interface Listener {
        void onStarted();

        void onDiscoveryLoaded(JsonDiscoveryData jsonDiscoveryData, long timeToRead, int numBytesRead);

        void onJsonListLoaded(final JsonBaseResponseData jsonBaseResponseData, long timeToRead, int numBytesRead);

        void onZipLoaded(final DiscoveryZipResponse discoveryZipResponse);

        void onError(Throwable error);

        void onDiscoveryFailed(final JsonDiscoveryResponse jsonDiscoveryResponse, Throwable error);

        void onZipFailed(DiscoveryZipResponse discoveryZipResponse, Throwable error);

        void onDirtyListFailed(DirtyListRecord dirtyListRecord, Throwable error);

        void onSessionStarted(String trackingSessionId);

        void onSessionStartFailed(Throwable error);

        void onSessionFinished();

        boolean isCancelled();
    }

    /**
     * Fallback listener, used only when a discovery, dirty list or zip response carries no update
     * listener of its own. shutdown clears it, after which such results reach no one.
     */
    private Listener listener;

    public NetworkService() {
        super();

        // Passes a NotificationsHandler, whose callbacks only write debug logs, to setCurrentTask.
        setCurrentTask(new NotificationsHandler());

        // the user agent of the device's web view is shared by all HTTP tasks
        if (AbstractHttpTask.userAgent == null) {
            // A throwaway WebView on the application context supplies the user agent. The null
            // check above limits this to constructions made while the static field is still unset.
            WebView webView = new WebView(Epoc.getAppContext());
            AbstractHttpTask.userAgent = webView.getSettings().getUserAgentString();
            // Destroyed right after the read, since only its settings string is needed.
            webView.destroy();
        }
    }

    /**
     * Builds an Apache client whose connect and socket timeouts come from the request, then
     * returns whatever SslHttpClientFactory.withCustomSsl yields for it. In this class only
     * requestDeviceId uses it; the other tasks are built without an explicit client.
     */
    private DefaultHttpClient createHttpClient(HttpRequest2 request) {

        DefaultHttpClient httpclient = null;

        BasicHttpParams params = new BasicHttpParams();
        HttpConnectionParams.setConnectionTimeout(params, request.getConnectTimeout());
        HttpConnectionParams.setSoTimeout(params, request.getReadTimeout());

        httpclient = new DefaultHttpClient(params);
        httpclient = SslHttpClientFactory.withCustomSsl(httpclient);

        return httpclient;
    }

    @Override
    public void shutdown() {

        // The superclass shuts down first; the fallback listener is cleared afterwards, so any
        // later delivery for discovery, dirty list or zip reaches only a listener stored on its
        // response.
        super.shutdown();

        this.listener = null;
    }

    /**
     * Each case casts the response to the class its id implies, so an id paired with the wrong
     * response class throws ClassCastException, which the final catch wraps. Disk I/O errors and
     * EPOCException propagate unchanged. Any other exception becomes an EPOCException with code 1
     * naming taskExecuted.
     */
    @Override
    public void deliverResult(HttpResponse2 response) throws SQLiteDiskIOException, EPOCException {
        try {
            switch (response.getId()) {
                case 1: { // discovery
                    JsonDiscoveryResponse jsonDiscoveryResponse = (JsonDiscoveryResponse) response;
                    // The response's own listener wins. If neither it nor the service listener is
                    // set, the loaded data is dropped without a callback.
                    if (jsonDiscoveryResponse.getUpdateListener() != null) {
                        jsonDiscoveryResponse.getUpdateListener().onDiscoveryLoaded(
                                jsonDiscoveryResponse.getJsonDiscoveryData(),
                                jsonDiscoveryResponse.getTimeToRead(), jsonDiscoveryResponse.getBytesRead());
                    } else if (listener != null) {
                        listener.onDiscoveryLoaded(
                                jsonDiscoveryResponse.getJsonDiscoveryData(),
                                jsonDiscoveryResponse.getTimeToRead(), jsonDiscoveryResponse.getBytesRead());
                    }
                    break;
                }
                case 2: { // dirty list item
                    JsonBaseResponse jsonBaseResponse = (JsonBaseResponse) response;
                    if (jsonBaseResponse.getUpdateListener() != null) {
                        jsonBaseResponse.getUpdateListener().onJsonListLoaded(
                                jsonBaseResponse.getJsonListOrMonographData(),
                                jsonBaseResponse.getTimeToRead(), jsonBaseResponse.getBytesRead());
                    } else if (listener != null) {
                        listener.onJsonListLoaded(jsonBaseResponse.getJsonListOrMonographData(),
                                jsonBaseResponse.getTimeToRead(), jsonBaseResponse.getBytesRead());
                    }
                    break;
                }
                case 3: { // zip download
                    DiscoveryZipResponse discoveryZipResponse = (DiscoveryZipResponse) response;
                    if (discoveryZipResponse.getUpdateListener() != null) {
                        discoveryZipResponse.getUpdateListener().onZipLoaded(discoveryZipResponse);
                    } else if (listener != null) {
                        listener.onZipLoaded(discoveryZipResponse);
                    }
                    break;
                }
                case 7: { // session start
                    SessionStartResponse response1 = (SessionStartResponse) response;
                    String token = response1.getSessionId();
                    EpocLogger.info(this, "taskExecuted(ResponseId.SESSION_START): SESSION START RECEIVED!!! " + token);

                    // A session id of "-1" means no token was parsed. For example, "-1" goes to
                    // onSessionStartFailed, while "abc123" goes to onSessionStarted.
                    if (token.compareTo("-1") != 0) {
                        response1.getUpdateListener().onSessionStarted(token);
                    } else {
                        response1.getUpdateListener().onSessionStartFailed(new Exception("Error parsing response, no token acquired"));
                    }
                    break;
                }
                case 8: { // session finish
                    EpocLogger.info(this, "taskExecuted(ResponseId.SESSION_FINISH): SESSION FINISH RECEIVED!!!");

                    SessionFinishResponse response1 = (SessionFinishResponse) response;
                    // A false response status is reported through onError rather than
                    // onSessionFinished.
                    if (response1.getResponseStatus()) {
                        response1.getUpdateListener().onSessionFinished();
                    } else {
                        response1.getUpdateListener().onError(new Exception("Error parsing response, unable to acquire response code"));
                    }

                    break;
                }
                default:
                    // Any other id is left to the TaskExecutor superclass.
                    super.deliverResult(response);
                    break;
            }
        } catch (SQLiteDiskIOException sde) {
            // Logged and rethrown as is. This catch and the EPOCException one sit before the catch
            // for Exception, which would otherwise wrap them.
            EpocLogger.debug(this, "!! NetworkService.taskExecuted() - catch and throw exception!");
            throw sde;
        } catch (EPOCException ee) {
            throw ee;
        } catch (Exception e) {
            throw new EPOCException(e, "Network task error", 1,
                    NetworkService.class.getName(), "taskExecuted");
        }
    }

    /**
     * Mirrors deliverResult's routing, with the error taken from the response. Nothing here is
     * wrapped or rethrown, and unmatched ids go to the superclass.
     */
    @Override
    public void deliverError(HttpResponse2 response) {

        Throwable t = response.getError();

        EpocLogger.debug(this, "taskFailed() " + response.getId(), t);

        switch (response.getId()) {
            case 1: { // discovery
                JsonDiscoveryResponse jsonDiscoveryResponse = (JsonDiscoveryResponse) response;

                if (jsonDiscoveryResponse.getUpdateListener() != null) {
                    jsonDiscoveryResponse.getUpdateListener().onDiscoveryFailed(jsonDiscoveryResponse, t);
                } else if (listener != null) {
                    listener.onDiscoveryFailed(jsonDiscoveryResponse, t);
                }
                break;
            }
            case 2: { // dirty list item
                JsonBaseResponse jsonBaseResponse = (JsonBaseResponse) response;

                if (jsonBaseResponse.getUpdateListener() != null) {
                    // Passes the dirty list record the response was built from, the same one given
                    // to requestDirtyListItem, rather than the response itself.
                    jsonBaseResponse.getUpdateListener().onDirtyListFailed(jsonBaseResponse.getDbDirtyList(), t);
                } else if (listener != null) {
                    listener.onDirtyListFailed(jsonBaseResponse.getDbDirtyList(), t);
                }
                break;
            }
            case 3: { // zip download
                DiscoveryZipResponse discoveryZipResponse = (DiscoveryZipResponse) response;
                if (discoveryZipResponse.getUpdateListener() != null) {
                    discoveryZipResponse.getUpdateListener().onZipFailed(discoveryZipResponse,t);
                } else if (listener != null) {
                    listener.onZipFailed(discoveryZipResponse,t);
                }

                break;
            }
            case 7: { // session start
                EpocLogger.info(this, "taskFailed(ResponseId.SESSION_START) FAILED!!!");

                SessionStartResponse response1 = (SessionStartResponse) response;
                // Transport failures and the "-1" token case in deliverResult both end in
                // onSessionStartFailed.
                response1.getUpdateListener().onSessionStartFailed(t);
                break;
            }
            case 8: { // session finish
                EpocLogger.info(this, "taskFailed(ResponseId.SESSION_FINISH) FAILED!!!");

                SessionFinishResponse response1 = (SessionFinishResponse) response;
                response1.getUpdateListener().onError(t);

                break;
            }
            default:
                super.deliverError(response);
                break;
        }
    }

    /**
     * Builds the only task in this class that gets an explicit client, made by createHttpClient
     * from the request's own timeouts. The caller's Handler goes to the GetDeviceIdResponse.
     */
    public void requestDeviceId(Context context, Handler handler) {

        DeviceIdentityRequest request = new DeviceIdentityRequest(context);
        DefaultHttpClient httpclient = createHttpClient(request);
        BufferedHttpTask task = new BufferedHttpTask(request, new GetDeviceIdResponse(this, handler), httpclient);
        submit(task);
    }

    public boolean isNetworkAvailable() {
        // Reads the connection state kept in Constants.NetworkInfo; no request is made.
        return Constants.NetworkInfo.isConnected();
    }

    /**
     * An exception while building or submitting the request is logged and reported as a dirty list
     * failure.
     */
    public void requestDirtyListItem(DirtyListRecord dirtyListRecord, Handler handler, Listener updateListener) {

        // create an http request based on the dirty list record
        try {
            // The record's base URI becomes the authority and its endpoint the path of a plain
            // string request.
            HttpRequest2<String> request = new StringHttpRequest();
            request.setAuthority(dirtyListRecord.getBaseUri());
            request.setPath(dirtyListRecord.getEndpoint());

            // The same update listener goes to the response, which deliverResult and deliverError
            // consult first, and to the task.
            JsonBaseResponse jsonBaseResponse = new JsonBaseResponse(this, dirtyListRecord, updateListener);

            // fire up the request task w/the appropriate response handler
            BufferedHttpTask task = new BufferedHttpTask(request, jsonBaseResponse, handler, updateListener);

            submit(task);
        } catch (Exception e) {
            EpocLogger.debug(this, "NetworkService.requestDirtyListItem() EXCEPTION!!!!!!!!!!!!!!!", e);
            if (updateListener != null) {
                updateListener.onDirtyListFailed(dirtyListRecord, e);
            } else if (listener != null) {
                listener.onDirtyListFailed(dirtyListRecord, e);
            }
        }
    }

    public void requestDiscovery(DiscoveryRequest discoveryRequest) throws Exception {
        // A problem recorded on the request while it was built is rethrown here, before any task
        // exists, so nothing is submitted.
        if (discoveryRequest.getException() != null) {
            throw discoveryRequest.getException();
        }

        EpocLogger.debug(this, "requestDiscovery() --> env: " + discoveryRequest.getEnvironment()
                + " version: " + discoveryRequest.getVersion());

        // The request creates its own response object, bound to this service.
        BufferedHttpTask task = new BufferedHttpTask(discoveryRequest, discoveryRequest.createResponse(this));
        submit(task);
    }

    public void sendSessionFinish(JSONArray sessionsJSON, String userID, NetworkService.Listener updateListener) {
        // Posts the finished sessions to the tracking host from settings. onSessionFinished or
        // onError reach only updateListener, through the SessionFinishResponse.
        SessionFinishRequest request = new SessionFinishRequest(Epoc.getInstance().getSettings().getTrackingHost(), sessionsJSON, userID);
        BufferedHttpTask task = new BufferedHttpTask(request, new SessionFinishResponse(this, updateListener));
        submit(task);
    }

    public void requestSessionStart(Vector<String> props, NetworkService.Listener listener) {

        // Create a SessionStartRequest upon A Session Begin
        SessionStartRequest sessionRequest = new SessionStartRequest(Epoc.getInstance().getSettings().getTrackingHost(), props);
        // The parameter shadows the listener field, so the outcome reaches only the listener
        // passed here, through SessionStartResponse in deliverResult or deliverError.
        BufferedHttpTask task = new BufferedHttpTask(sessionRequest, new SessionStartResponse(this, listener));
        submit(task);
    }

    public void requestZip(String host, String name, String suffix, Handler handler, NetworkService.Listener listener) {

        EpocLogger.debug(this, "requestZip() --> host: " + host);

        // The listener parameter shadows the field; the field is consulted only in the catch
        // below, when the task cannot be built.
        HttpRequest2 httpRequest2 = new ExtendedTimeoutRequest();

        // Splits host at its last slash: "srv/files/pack" gives authority "srv/files" and path
        // "pack". With no slash, or a slash only at index 0 as in "/pack", leftOfPath is -1 or 0,
        // and the whole host becomes the authority with no path set.
        int leftOfPath = host.lastIndexOf('/');
        if (leftOfPath > 0) {

            String authority = host.substring(0, leftOfPath);
            String endpoint = host.substring(leftOfPath + 1);

            httpRequest2.setAuthority(authority);
            httpRequest2.setPath(endpoint);
        } else {
            httpRequest2.setAuthority(host);
        }

        // Created before the try so the catch can hand it to onZipFailed.
        DiscoveryZipResponse discoveryZipResponse = new DiscoveryZipResponse(this, name, suffix, listener);

        try {
            // The file is saved as name + ".zip" in the zip directory; suffix only goes to the
            // response. If the task cannot be created, the error is logged and reported as a zip
            // failure.
            String filePath = Epoc.getInstance().getStorage().getZipDirectory() + (name + ".zip");
            FileDownloadTask task = new FileDownloadTask(httpRequest2, filePath, discoveryZipResponse,
                    handler, listener);
            submit(task);
        } catch (Exception e) {
            EpocLogger.error(
                    this,
                    "requestZip() Error in opening ZIP file " + name + " " + suffix + ".zip",
                    e);
            if (listener != null) {
                listener.onZipFailed(discoveryZipResponse, e);
            } else if (this.listener != null) {
                this.listener.onZipFailed(discoveryZipResponse, e);
            }
        }
    }

    /**
     * synchronized covers only starting the thread. Each call starts its own background thread, so
     * a caller never waits for an earlier send to finish.
     */
    public synchronized void sendTrackingRecords() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    TrackingRequest trackingRequest = TrackingRequest.getInstance();
                    // A task is submitted only when sendTrackingLogs returns true. An exception
                    // before or during submit is logged on that thread and reaches no listener.
                    if (trackingRequest.sendTrackingLogs()) {
                        BufferedHttpTask task = new BufferedHttpTask(trackingRequest, new TrackingResponse(NetworkService.this));
                        submit(task);
                    }
                } catch (Exception e) {
                    EpocLogger.debug(this, "sendTrackingRecordsToServer.run() Error sending track data", e);
                }
            }
        }).start();
    }

    /**
     * Handler given to setCurrentTask by the constructor; both callbacks only log and discard the
     * response.
     */
    class NotificationsHandler extends ResponseHandler {

        @Override
        protected void onSuccess(HttpResponse2 response) {
            EpocLogger.debug("ServiceNotificationsHandler", "taskExecuted ");
        }

        @Override
        protected void onFailure(HttpResponse2 response, Throwable t) {
            EpocLogger.debug("ServiceNotificationsHandler", "taskFailed ");
        }
    }
}
